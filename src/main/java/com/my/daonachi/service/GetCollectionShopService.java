/*
 * Retrofit GET endpoint without parameters, returning the collected shops as JSON.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetCollectionShopService {

    @GET(".")
    Call<JSONObject>
    getCollectionShop();
}
