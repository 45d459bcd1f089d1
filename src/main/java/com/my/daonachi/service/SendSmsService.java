/*
 * Retrofit form POST requesting an SMS, sending mobile and ip form fields, returning JSON.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SendSmsService {

    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    sendSms(@Field("mobile") String mobile,@Field("ip") String ip);
}
