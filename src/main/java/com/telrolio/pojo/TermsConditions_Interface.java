/*
 * Retrofit GET to terms_conditions, returning the unparsed response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TermsConditions_Interface
{
    @GET("terms_conditions")
    Call<ResponseBody> getTermAndConditions();
}
