package com.my.daonachi.util;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {



    /**
     * A body that is not a JSON object fails the call (onFailure); the cast to T is unchecked.
     */
    @Override
    public T convert(ResponseBody value) throws IOException {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value.string());
        }catch (JSONException e){
            throw new IOException(e);
        }
        return (T) jsonObject;
    }
}
