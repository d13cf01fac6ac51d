// Stand-in for the maker's marketing library, which no registry serves: its calls go to the server
// setting (the stub server answers them).
package com.smartapps.lib.utils;

import com.smartapps.lib.models.AppCount;
import com.smartapps.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    @FormUrlEncoded
    @POST("app_count.php")
    Call<AppCount> postApplicationCount(@Field("package_name") String packageName);

    @GET("app_list.php")
    Call<ApplicationList> getAppListByAppId(@Query("app_id") int appId);
}
