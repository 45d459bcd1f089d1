/*
 * Retrofit multipart POST uploading user details as text parts plus one file part, returning JSON.
 */
package com.my.daonachi.service;

import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface MemberInformation {

    /**
     * Each partMap entry becomes its own named part beside the file part.
     */
    @Multipart
    @POST(".")
    Call<JSONObject>
    sendUserInformationPost(@PartMap Map<String,String> partMap, @Part MultipartBody.Part file);
}
