/*
 * Retrofit GET of countries, handing back the unparsed response body.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface Countries_Interface {
    @GET("countries")
    Call<ResponseBody> getCountries();
}
