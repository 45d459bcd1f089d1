/*
 * Retrofit GET endpoint fetching one order's details by its order_id query parameter.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetOrderDetailService {

    @GET(".")
    Call<JSONObject>
    getOrderDetail(@Query("order_id") int orderId);
}
