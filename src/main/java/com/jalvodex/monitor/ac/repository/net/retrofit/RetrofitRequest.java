package com.jalvodex.monitor.ac.repository.net.retrofit;

import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance of the REST API. It talks to the same server as the socket layer:
 * AbstractRequest.ADDRESS is read when the instance is first built.
 */
public class RetrofitRequest {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            // Every ApiRequest path starts with "/", so only the host of the base URL counts.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AbstractRequest.ADDRESS + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
