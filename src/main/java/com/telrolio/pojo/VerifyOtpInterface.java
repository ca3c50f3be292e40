/*
 * Retrofit form POST to verifyotp that sends the OTP as an integer field together with type,
 * password and email. The call yields the raw response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VerifyOtpInterface
{

    @FormUrlEncoded
    @POST("verifyotp")
    Call<ResponseBody> newPassword(@Field("otp") int otp,
                                   @Field("type") String type,
                                   @Field("password") String password,
                                   @Field("email") String email);
}
