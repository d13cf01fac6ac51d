/*
 * Declares one Retrofit endpoint that posts a form with an app id, a directory name and an image
 * name. The reply is converted into a list of ShapeImage records.
 */
package com.valrivex.editor.collage.maker.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("getFrameWithShape.php")
    Call<List<ShapeImage>> getFrameWithShape(@Field("app_id") int appId, @Field("directory_name") String directory_name, @Field("image_name") String image_name);

}
