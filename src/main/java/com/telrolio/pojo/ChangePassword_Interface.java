/*
 * Retrofit endpoint that form-posts the old and new password to changepassword, with the auth key
 * in the Authorization header, and returns the raw response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ChangePassword_Interface {
    @FormUrlEncoded
    @POST("changepassword")
    Call<ResponseBody> changePassword(@Header("Authorization") String auth_key,@Field("oldpassword")String oldPassword,
                                      @Field("newpassword")String newPassword);
}
