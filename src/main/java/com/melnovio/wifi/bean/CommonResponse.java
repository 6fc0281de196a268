package com.melnovio.wifi.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The server's reply envelope: code "200" is success, data is the payload.
 */
public class CommonResponse<T> {

    private String code;
    private String message;
    private T data;

    /**
     * The reply with data of the given type, or null when the text isn't such a reply.
     */
    public static <T> CommonResponse<T> fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(CommonResponse.class, cls).getType());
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

    public T getData() {
        return data;
    }
}
