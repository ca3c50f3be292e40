/*
 * Declares the Retrofit endpoints the app calls for static pages, orders, saved payment cards,
 * vendor packages, push tokens and location lookups. Each method returns a Call<ResponseBody>, and
 * the caller parses the raw body itself. Nothing is sent until the caller enqueues or executes
 * that Call, and a Call runs only once. Protected endpoints take the Authorization header value as
 * their first argument, so the caller must build it and pass it on every request. The POST methods
 * are form encoded and send each @Field as a name=value pair.
 */
package com.telrolio.pojo.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface Base_Interface {

    @GET("aboutus")
    Call<ResponseBody> getAboutUsDetails();

    @GET("faqs")
    Call<ResponseBody> getFaq();

    /**
     * The order id is URL-encoded into the path, and Retrofit throws on a null path value instead
     * of sending the request. Unlike the other order calls, this one sends no Authorization
     * header.
     */
    @GET("order_route_image_save/{order_id}")
    Call<ResponseBody> order_route_image_save(@Path("order_id") String orderId
        );

    @GET("order_list")
    Call<ResponseBody> getAllOrdersList(@Header("Authorization") String auth);

    @GET("cards")
    Call<ResponseBody> getCreditCards(@Header("Authorization") String auth);

    @GET("order_details/{order_id}")
    Call<ResponseBody> getProductDetail(@Header("Authorization") String auth,@Path("order_id") String id);

    @FormUrlEncoded
    @POST("cancel_order")
    Call<ResponseBody> cancelOrder(@Header("Authorization") String auth,
                                   @Field("order_id") String orderId,
                                   @Field("reason") String reasons);

    /**
     * Each card detail goes as a separate string form field, and a null field value is left out of
     * the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("addcard")
    Call<ResponseBody> addCard(@Header("Authorization") String auth,
                               @Field("FirstName") String FirstName,
                               @Field("LastName") String LastName,
                               @Field("Number") String Number,
                               @Field("ExpiryMonth") String ExpiryMonth,
                               @Field("ExpiryYear") String ExpiryYear,
                               @Field("CVN") String CVN,
                               @Field("use_type") String use_type,
                               @Field("card_type") String card_type,
                               @Field("isdefault") String isdefault);

    /**
     * Unlike addCard, this call identifies the card by the int cardid field, which Retrofit sends
     * as decimal text, e.g. 42 becomes cardid=42.
     */
    @FormUrlEncoded
    @POST("editcard")
    Call<ResponseBody> editCard(@Header("Authorization") String auth,
                               @Field("FirstName") String FirstName,
                               @Field("LastName") String LastName,
                               @Field("ExpiryMonth") String ExpiryMonth,
                               @Field("ExpiryYear") String ExpiryYear,
                               @Field("cardid") int cardid,
                               @Field("use_type") String use_type,
                               @Field("hitPaypal") String hitPaypal,
                               @Field("isdefault") String isdefault,
                               @Field("Number") String Number,
                               @Field("card_type") String card_type);

    @DELETE("deletecard/{id}")
    Call<ResponseBody> deleteCard(@Header("Authorization") String auth,@Path("id") String id);

    @GET("dry_cleaning_details/{vendor_id}")
    Call<ResponseBody> getDryCleanPackageDetails(@Header("Authorization") String auth,@Path("vendor_id") int vendor_id);

    /**
     * Numeric fields are sent in their toString form, so a subtotal of 12.5 goes as subtotal=12.5
     * and a card_id of 7 as card_id=7. order_items is a single string, so the caller must
     * serialise the item list before passing it.
     */
    @FormUrlEncoded
    @POST("place_order")
    Call<ResponseBody> orderPlace(@Header("Authorization") String auth,
                                   @Field("vendor_id") String vendor_id,
                                   @Field("package_category_id") int package_category_id,
                                   @Field("package_category_name") String package_category_name,
                                   @Field("order_type") int order_type,
                                   @Field("subtotal") double subtotal,
                                   @Field("card_id") int card_id,
                                   @Field("order_place_type") int order_place_type,
                                   @Field("order_delivery_date") String order_delivery_date,
                                   @Field("order_pickup_date") String order_pickup_date,
                                   @Field("name") String name,
                                   @Field("phone") String phone,
                                   @Field("email") String email,
                                   @Field("address") String address,
                                   @Field("latitude") String latitude,
                                   @Field("longitude") String longitude,
                                   @Field("order_items") String items);

    @FormUrlEncoded
    @POST("update_token")
    Call<ResponseBody> update_token(@Header("Authorization") String auth,
                                   @Field("device_id") String device_id,
                                   @Field("device_token") String device_token);

    /**
     * These two paths are relative and carry no auth header, so they resolve against the base URL
     * of whichever Retrofit instance creates this interface.
     */
    @GET("json")
    Call<ResponseBody> getCurrentLocationName(@Query("latlng") String latlng, @Query("sensor") boolean sensor);

    @GET("api/place/details/json")
    Call<ResponseBody> getPlaces(@Query("placeid") String placeid, @Query("key") String key);
}
