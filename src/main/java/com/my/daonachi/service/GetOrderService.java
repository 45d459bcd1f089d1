/*
 * Retrofit GET endpoints listing orders filtered by a status query parameter.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetOrderService {

    @GET(".")
    Call<JSONObject>
    getOrder(@Query("status") int status);

    /**
     * Same request with a page number added, for loading later pages.
     */
    @GET(".")
    Call<JSONObject>
    getOrderMord(@Query("status") int status, @Query("page") int page);
}
