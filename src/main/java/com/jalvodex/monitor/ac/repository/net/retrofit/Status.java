/*
 * Client-side result states, separate from the server's ResponseStatus values.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    AUTHORIZATION_FAILED,
    NO_INTERNET,
    DUMMY_STATUS
}
