/*
 * Retrofit POST sending a caller-built RequestBody unchanged as the request body, returning JSON.
 */
package com.my.daonachi.service;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PostOrderService {

    @POST(".")
    Call<JSONObject>
    uploadjson(@Body RequestBody body);


}
