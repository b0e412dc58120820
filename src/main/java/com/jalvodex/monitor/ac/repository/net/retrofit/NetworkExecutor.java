/*
 * Runs one Retrofit call on the network executor and turns its outcome into Resource values posted
 * to an optional LiveData. Construction starts the fetch at once. The worker executes
 * createRequest and wraps the result in ApiResponse. For a 2xx body that is an AbstractResponse,
 * it dispatches on the body's status to a hook, and only OK stores the body through
 * saveRequestResult. Subclasses supply createRequest, saveRequestResult and onAuthorizationFailed,
 * while the other hooks fall back to onError.
 */
package com.jalvodex.monitor.ac.repository.net.retrofit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalvodex.monitor.ac.repository.AppExecutors;
import com.jalvodex.monitor.ac.repository.net.response.AbstractResponse;
import com.jalvodex.monitor.logger.Logger;

import retrofit2.Call;

public abstract class NetworkExecutor<T> {

    private final AppExecutors appExecutors;

    /**
     * Volatile because setResult may swap it from another thread while the worker posts; when it
     * is null, every postValue is skipped.
     */
    private volatile MutableLiveData<Resource<T>> result;

    protected NetworkExecutor(AppExecutors appExecutors, boolean needLiveData) {
        this.appExecutors = appExecutors;
        if (needLiveData) {
            result = new MutableLiveData<>();
            // MutableLiveData.postValue may be called from any thread, so the executor can be
            // built off the main thread.
            postValue(Resource.loading());
        }
        // createRequest and saveRequestResult run on the network executor and may start before a
        // subclass constructor has finished.
        fetchFromNetwork();
    }

    private void postValue(Resource<T> value) {
        if (this.result != null) {
            this.result.postValue(value);
        }
    }

    private void fetchFromNetwork() {
        appExecutors.networkIO().execute(() -> {
            ApiResponse<T> response;
            try {
                response = new ApiResponse<>(createRequest().execute());
            } catch (Exception ex) {
                response = new ApiResponse<>(ex);
                Logger.e(NetworkExecutor.class.getName(), ex.getMessage());
            }
            try {
                // Transport exceptions (code 500) and any non-2xx HTTP code both end here and are
                // reported as no internet.
                if (!response.isSuccessful()) {
                    onFetchFailed();
                    postValue(Resource.noInternet());
                } else {
                    AbstractResponse abstractResponse = null;
                    if (response.body instanceof AbstractResponse) {
                        abstractResponse = (AbstractResponse) response.body;

                        // A null status makes this switch throw a NullPointerException, which the
                        // outer catch turns into an error result.
                        switch (abstractResponse.getStatus()) {
                            case OK: {
                                // saveRequestResult completes before success is posted to
                                // observers.
                                saveRequestResult(response.body);
                                postValue(Resource.success(response.body));
                                break;
                            }
                            case TIMEOUT:
                                onTimeout();
                                postValue(Resource.error(abstractResponse.getStatus().name()));
                                break;
                            case USER_NOT_FOUND: {
                                onUserNotFound();
                                postValue(Resource.error(abstractResponse.getStatus().name()));
                                break;
                            }
                            case AUTHORIZATION_FAILED: {
                                onAuthorizationFailed();
                                postValue(Resource.authorizationFailed());
                                break;
                            }
                            case ERROR: {
                                onError();
                                postValue(Resource.error(abstractResponse.getStatus().name()));
                                break;
                            }
                            case WRONG_REQUEST: {
                                onWrongRequest();
                                postValue(Resource.error(abstractResponse.getStatus().name()));
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Exceptions from hooks or from saveRequestResult are logged and posted as an error,
                // so observers leave the loading state.
                Logger.e(NetworkExecutor.class.getName(), ex.getMessage());
                postValue(Resource.error(ex.getMessage()));
            }
        });
    }

    protected abstract void onAuthorizationFailed();

    protected void onError() {
    }

    /**
     * Like onTimeout, onWrongRequest and onFetchFailed, this defaults to onError, so overriding
     * onError alone covers every failure except authorization.
     */
    protected void onUserNotFound() {
        onError();
    }

    protected void onTimeout() {
        onError();
    }

    protected void onWrongRequest() {
        onError();
    }

    protected void onFetchFailed() {
        onError();
    }

    public void setResult(MutableLiveData<Resource<T>> result) {
        this.result = result;
    }

    public MutableLiveData<Resource<T>> getResult() {
        return result;
    }

    /**
     * Valid only when result exists, either created by the constructor or set through setResult.
     */
    public LiveData<Resource<T>> asLiveData() {
        if (result == null)
            throw new IllegalStateException("You need call class constructor with parameter needLiveData = true to use it");
        return result;
    }

    protected abstract void saveRequestResult(T body);

    protected abstract Call<T> createRequest();
}
