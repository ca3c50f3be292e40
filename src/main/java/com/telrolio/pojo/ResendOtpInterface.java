/*
 * Retrofit endpoint that POSTs a form-encoded email and type to resendotp and returns the raw
 * response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResendOtpInterface {

    @FormUrlEncoded
    @POST("resendotp")
    Call<ResponseBody> resendOtp(@Field("email") String email,
                                 @Field("type") String type);
}
