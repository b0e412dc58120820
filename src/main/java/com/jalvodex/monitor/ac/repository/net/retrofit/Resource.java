/*
 * An immutable holder that pairs a Status with data or a message: only success sets data and only
 * error sets a message, and each other field is left null.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

/**
 * A request's state for the UI, with its data on success or a message on error.
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final String message;

    /**
     * The constructor is private, so every instance comes from a factory below. Loading,
     * noInternet and authorizationFailed leave both data and message null, so callers must check
     * status before reading either.
     */
    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }

    public static <T> Resource<T> noInternet() {
        return new Resource<>(Status.NO_INTERNET, null, null);
    }

    public static <T> Resource<T> authorizationFailed() {
        return new Resource<>(Status.AUTHORIZATION_FAILED, null, null);
    }
}
