/*
 * Three overloads of one Retrofit GET endpoint for hot shops: no query, page only, or any map.
 */
package com.my.daonachi.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomeHotShopService {

    @GET(".")
    Call<JSONObject>
    getHotShop();

    @GET(".")
    Call<JSONObject>
    getHotShop(@Query("page") int page);

    /**
     * Map values are converted to strings to form the query parameters.
     */
    @GET(".")
    Call<JSONObject>
    getHotShop(@QueryMap Map<String, Object> options);
}
