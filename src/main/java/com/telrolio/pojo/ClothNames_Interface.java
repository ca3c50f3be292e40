/*
 * Retrofit GET of clothnames, with the body converted into ClothNames.
 */
package com.telrolio.pojo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ClothNames_Interface {
    @GET("clothnames")
   Call<ClothNames> getAllCloths();

}
