package com.jalvodex.monitor.ac.repository.net.response;

import com.jalvodex.monitor.ac.repository.net.retrofit.ResponseStatus;

/**
 * Every REST reply carries "status"; a string that is no ResponseStatus constant reads as null.
 */
public abstract class AbstractResponse {
    private ResponseStatus status;

    public ResponseStatus getStatus() {
        return status;
    }
}
