package com.valrivex.editor.collage.maker.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.b.b_2;
import retrofit2.b.d_2;
import retrofit2.b.l;

public interface ApiService {

    /**
     * Relative path, resolved against the base URL of the Retrofit instance.
     */
    @d_2
    @l("getFrameWithShape.php")
    Call<List<ShapeImage>> getFrameWithShape(@b_2("app_id") int appId, @b_2("directory_name") String directory_name, @b_2("image_name") String image_name);

}
