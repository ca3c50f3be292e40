/*
 * Retrofit endpoint that form-posts a full sign-up to newuserstep2: first and last name, email,
 * password, mobile number with its code, country, and the device id, token and type. Unlike most
 * of the other endpoints here, it sends no Authorization header.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewUserStep2_Interface {
    @FormUrlEncoded
    @POST("newuserstep2")
    Call<ResponseBody> registerUser(@Field("firstname") String firstName, @Field("lastname") String lastName,
                                    @Field("email") String email, @Field("password") String password,
                                    @Field("mobileno") String mobileno, @Field("device_id") String device_id,
                                    @Field("device_token") String device_token, @Field("device_type") String device_type,
                                    @Field("mobile_code") String mobile_code, @Field("country") String country);
}
