package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PostCollection {

    /**
     * The first argument, named amount, fills the shop_id field.
     */
    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    collection(@Field("shop_id") int amount, @Field("flag") int flag);
}
