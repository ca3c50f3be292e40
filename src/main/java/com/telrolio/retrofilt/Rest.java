/*
 * Generic Retrofit GET: the caller passes the relative path, query map and header map at call
 * time, and encoded = true leaves slashes in the path unescaped.
 */
package com.telrolio.retrofilt;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface Rest {

    @HTTP(method = "GET", path = "{api_path}")
    Call<ResponseBody> callGetRequest(@Path(value = "api_path", encoded = true) String apiPath,
                                      @QueryMap Map<String, String> queryMap,
                                      @HeaderMap Map<String, String> headerMap);
}
