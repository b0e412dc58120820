/*
 * Status field of server response bodies; NetworkExecutor runs one hook per value.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

public enum ResponseStatus {
    OK, AUTHORIZATION_FAILED, USER_NOT_FOUND, ERROR, TIMEOUT, WRONG_REQUEST
}
