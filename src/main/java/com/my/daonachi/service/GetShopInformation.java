/*
 * Retrofit GET endpoint fetching a shop's details by its shop_id query parameter.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetShopInformation {

    @GET(".")
    Call<JSONObject>
    getShopInformation(@Query("shop_id") int shopId);
}
