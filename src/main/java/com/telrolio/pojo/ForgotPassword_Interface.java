/*
 * Retrofit endpoint that form-posts an email to forgotpassword and converts the reply into
 * ForgotPassword.
 */
package com.telrolio.pojo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForgotPassword_Interface {
    @POST("forgotpassword")
    @FormUrlEncoded
    Call<ForgotPassword> FORGOT_PASSWORD_CALL(@Field("email") String email);
}
