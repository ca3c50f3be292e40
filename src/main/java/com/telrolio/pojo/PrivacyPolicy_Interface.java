/*
 * Retrofit GET of privacy_policy, returning the raw response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PrivacyPolicy_Interface {

    @GET("privacy_policy")
    Call<ResponseBody> getPrivacyPolicy();
}
