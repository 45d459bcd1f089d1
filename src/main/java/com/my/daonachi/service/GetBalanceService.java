/*
 * Retrofit POST endpoint with no parameters, returning the balance JSON.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.POST;

public interface GetBalanceService {

    @POST(".")
    Call<JSONObject>
    getBalance();
}
