package com.valrivex.editor.collage.maker.api;

import c.c.d.f_2;
import c.c.d.g_2;

import retrofit2.Retrofit;
import retrofit2.a.b.k;

public class RetrofitClient {
    private static Retrofit instance = null;

    /**
     * Lazily created and then cached. The Gson built here is only used on the first call.
     */
    public static Retrofit getClient() {
        g_2 builder = new g_2();
        builder.c();
        f_2 gson = builder.b();
        if (instance == null) {
            // Retrofit tries converter factories in the order they are added.
            instance = new Retrofit.Builder()
                    .baseUrl("http://service.example/ARM/api/valrivex/")
                    .addConverterFactory(k.a())
                    .addConverterFactory(retrofit2.a.a.a_2.b(gson))
                    .build();
        }
        return instance;
    }
}
