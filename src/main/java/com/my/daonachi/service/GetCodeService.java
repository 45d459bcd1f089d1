/*
 * Retrofit GET endpoint whose query comes entirely from a map, returning the raw response body.
 */
package com.my.daonachi.service;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface GetCodeService {

    @GET(".")
    Call<ResponseBody>
    getCode(@QueryMap Map<String, Object> options);
}
