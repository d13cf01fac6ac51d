/*
 * Gives out a single shared Retrofit instance, built the first time it is requested. Later calls
 * return the same instance.
 */
package com.valrivex.editor.collage.maker.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {
    private static Retrofit instance = null;

    public static Retrofit getClient() {
        GsonBuilder builder = new GsonBuilder();
        // Lenient parsing lets Gson accept JSON that does not strictly follow the standard.
        builder.setLenient();
        Gson gson = builder.create();
        if (instance == null) {
            instance = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("http://service.example/ARM/api/valrivex/"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return instance;
    }
}
