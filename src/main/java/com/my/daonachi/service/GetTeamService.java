/*
 * Retrofit GET endpoint without parameters, returning team data as JSON.
 */
package com.my.daonachi.service;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GetTeamService {

    @GET(".")
    Call<JSONObject>
    getTeam();
}
