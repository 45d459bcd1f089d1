/*
 * Retrofit form POST sending login fields from a map, parsed into UserInformationBean.
 */
package com.my.daonachi.service;

import com.my.daonachi.bean.UserInformationBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginService {

    /**
     * FieldMap needs FormUrlEncoded; each entry becomes one form field.
     */
    @FormUrlEncoded
    @POST(".")
    Call<UserInformationBean>
    doLoginPost(@FieldMap Map<String, String> options);
}
