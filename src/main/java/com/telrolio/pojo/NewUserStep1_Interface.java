/*
 * Retrofit endpoint that form-posts only an email to newuser and returns the raw response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewUserStep1_Interface {
    @FormUrlEncoded
    @POST("newuser")
    Call<ResponseBody> getOtp(@Field("email") String email);

}
