/*
 * Retrofit endpoint that form-posts coordinates, a package category id and an order type to
 * filtervendors.
 */
package com.telrolio.pojo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FilterVendors_Interface {
    /**
     * All four fields are doubles, so whole ids go out as decimal text, e.g. 3 becomes "3.0".
     */
    @FormUrlEncoded
    @POST("filtervendors")
    Call<ResponseBody> getAllVendors(@Header("Authorization") String authkey, @Field("latitude") double latitude, @Field("longitude") double longitude, @Field("package_category_id") double package_category_id, @Field("order_type") double order_type);
}
