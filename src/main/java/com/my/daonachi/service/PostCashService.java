/*
 * Retrofit form POST requesting a cash withdrawal with an integer amount and an alipay_account
 * field.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PostCashService {

    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    postCash(@Field("amount") int amount,@Field("alipay_account") String alipay_account);
}
