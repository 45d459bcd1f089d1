/*
 * Retrofit GET endpoint for typed shop lists, queried by page or by a caller-built parameter map.
 */
package com.my.daonachi.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GetTypeService {
    @GET(".")
    Call<JSONObject>
    getTypeShop(@Query("page") int page);

    @GET(".")
    Call<JSONObject>
    getTypeShop(@QueryMap Map<String, String> options);
}
