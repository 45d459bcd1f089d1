/*
 * Retrofit multipart POST sending shop_id and content parts plus any number of extra RequestBody
 * parts from a map.
 */
package com.my.daonachi.service;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface PostContentService {

    @Multipart
    @POST(".")
    Call<JSONObject>
    postContent(@Part("shop_id") int shop_id,@Part("content") String content,@PartMap Map<String, RequestBody> options);
}
