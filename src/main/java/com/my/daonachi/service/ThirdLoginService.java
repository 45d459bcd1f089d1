/*
 * Retrofit form POST for third-party login with fields from a map, response parsed into
 * UserInformationBean.
 */
package com.my.daonachi.service;

import com.my.daonachi.bean.UserInformationBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ThirdLoginService {

    @FormUrlEncoded
    @POST(".")
    Call<UserInformationBean>
    doLoginPost(@FieldMap Map<String, String> options);
}
