/*
 * Retrofit form POST sending shop_id and an integer flag to the collection endpoint, returning
 * JSON.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PostCollection {

    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    collection(@Field("shop_id") int shopId, @Field("flag") int flag);
}
