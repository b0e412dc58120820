/*
 * Wraps either a Retrofit response or a thrown error in one shape: a status code, the body on
 * success, and an error text otherwise.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

import com.jalvodex.monitor.logger.Logger;

import java.io.IOException;

import retrofit2.Response;

public class ApiResponse<T> {

    public int code;

    public String errorMessage;

    public T body;

    /**
     * Errors that have no response get code 500, so isSuccessful reports them as failed;
     * errorMessage is null if the throwable has no message.
     */
    public ApiResponse(Throwable error) {
        code = 500;
        body = null;
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        if (response.isSuccessful()) {
            body = response.body();
            errorMessage = null;
        } else {
            // The error body can be read only once; if it is null or blank, the HTTP reason phrase
            // from response.message() is used instead.
            String message = null;
            if (response.errorBody() != null) {
                try {
                    message = response.errorBody().string();
                } catch (IOException ignored) {
                    Logger.e(ApiResponse.class.getName(), "error while parsing response");
                }
            }
            if (message == null || message.trim().length() == 0) {
                message = response.message();
            }
            errorMessage = message;
            body = null;
        }
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
