/*
 * Retrofit endpoint that form-posts the device id to logout, with the auth key as the
 * Authorization header.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface Logout_Interface {

    @FormUrlEncoded
    @POST("logout")
    Call<ResponseBody> doLogout(@Header("Authorization") String authKey, @Field("deviceid") String deviceId);
}
