/*
 * Retrofit GET that places the package id and vendor id into the path
 * package_details/{package_id}/{vendor_id} and sends the auth key as Authorization.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface Packagedetails_Interface {
    @GET("package_details/{package_id}/{vendor_id}")
    Call<ResponseBody> getPackDetails(@Header("Authorization") String authKey, @Path("package_id") String package_id, @Path("vendor_id") String vendor_id);
}
