// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.utils;

import com.valrivex.editor.collage.maker.api.ServerSetting;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("http://service.example/marketing/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
