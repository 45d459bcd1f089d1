/*
 * Retrofit GET endpoint fetching charge data for one order, passed as order_id.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetChargeService {

    @GET(".")
    Call<JSONObject>
    getCharge(@Query("order_id") int orderId);
}
