/*
 * Retrofit form POST sending registration fields from a map, one form field per entry, returning
 * JSON.
 */
package com.my.daonachi.service;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterService {

    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    doRegisterPost(@FieldMap Map<String, String> options);
}
