/*
 * Builds an OkHttpClient whose interceptor copies each outgoing request with the Authorization
 * header set to Constant.TOKEN, read at the moment the request is sent.
 */
package com.my.daonachi.util;

import com.my.daonachi.config.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 每个请求带上登录令牌
 */
public class SetIntercepter {

    /**
     * Each call returns a new client. Because TOKEN is read inside intercept, a token assigned
     * after the client was built is still used. header() replaces any Authorization value already
     * on the request.
     */
    public static OkHttpClient getIntercepter() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                return chain.proceed(chain.request().newBuilder()
                        .header("Authorization", Constant.TOKEN)
                        .build());
            }
        }).build();
    }
}
