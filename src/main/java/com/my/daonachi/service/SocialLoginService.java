/*
 * Retrofit form POST for social login; fields come from a map and the response becomes a
 * SocialiteLoginBean.
 */
package com.my.daonachi.service;

import com.my.daonachi.bean.SocialiteLoginBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SocialLoginService {

    @FormUrlEncoded
    @POST(".")
    Call<SocialiteLoginBean>
    doLoginPost(@FieldMap Map<String, String> options);
}
