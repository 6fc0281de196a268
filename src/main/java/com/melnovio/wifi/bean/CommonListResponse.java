/*
 * Server reply envelope whose data is a list of items.
 */
package com.melnovio.wifi.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The reply envelope with a list as its data.
 */
public class CommonListResponse<T> {

    private String code;
    private String message;
    private List<T> data;

    /**
     * Builds the runtime type CommonListResponse<cls> with TypeToken, so Gson fills data with cls
     * objects instead of maps. Any parse error is caught and returned as null, so callers must
     * check for null.
     */
    public static <T> CommonListResponse<T> fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonListResponse.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
