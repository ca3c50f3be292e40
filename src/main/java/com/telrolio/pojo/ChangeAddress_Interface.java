/*
 * Retrofit endpoint that form-posts a new address to updateaddress, sending the auth key as the
 * Authorization header.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChangeAddress_Interface {
    @POST("updateaddress")
   @FormUrlEncoded
    Call<ResponseBody> changeAddress(@Header("Authorization") String authkey, @Field("address") String address);
}
