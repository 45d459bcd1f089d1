/*
 * Retrofit GET endpoint fetching banner data, deserialized into a BannerBean.
 */
package com.my.daonachi.service;

import com.my.daonachi.bean.BannerBean;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetAdsService {

    @GET(".")
    Call<BannerBean>
    getBanner();
}
