/*
 * Retrofit GET endpoint for shops, queried either by page alone or by a caller-built map.
 */
package com.my.daonachi.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface GetShopByTypeId {
    @GET(".")
    Call<JSONObject>
    getShopByTypeID(@Query("page") int page);

    /**
     * Each map entry becomes one query parameter, so page must be in the map if wanted.
     */
    @GET(".")
    Call<JSONObject>
    getShopByTypeID(@QueryMap Map<String, String> options);
}
