/*
 * Retrofit form POST to userlogin carrying email, login source, password, device id, token, type
 * and country as fields. The device_tokan parameter is sent under the key device_token, and the
 * result is the raw response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserLogin_Interface
{
    @FormUrlEncoded
    @POST("userlogin")
    Call<ResponseBody> login(@Field("email") String email,
                             @Field("loginfrom") String loginfrom,
                             @Field("password") String password,
                             @Field("device_id") String device_id,
                             @Field("device_token") String device_tokan,
                             @Field("device_type") String device_type,
                             @Field("country") String country);
}
