/*
 * Retrofit multipart POST to updateprofile. It sends the Authorization header, one part per map
 * entry keyed by its map key, and a single file part, then returns the raw response body.
 */
package com.telrolio.pojo;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UpdateProfile_Inaterface {

    @Multipart
    @POST("updateprofile")
    Call<ResponseBody> updateProfile(@Header("Authorization") String Authorization,
                                     @PartMap Map<String, RequestBody> updateProfile,
                                     @Part MultipartBody.Part profile_image
    );

}
