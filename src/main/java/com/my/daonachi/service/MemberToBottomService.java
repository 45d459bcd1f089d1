/*
 * Retrofit form POST submitting a single invent_code field and returning the JSON response.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MemberToBottomService {

    @FormUrlEncoded
    @POST(".")
    Call<JSONObject>
    memberToBottom(@Field("invent_code") String invent_code);
}
