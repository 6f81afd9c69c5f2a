/*
 * Wraps a server reply that holds a single data object. fromJson parses it and turns empty input,
 * a null parse result or any exception into an empty instance carrying a message, so it never
 * returns null. Only status 1 passes check(), and these fallbacks keep the default status 0, so
 * they fail it.
 */
package com.torsavio.marsstation.net;

import android.text.TextUtils;

import com.torsavio.marsstation.util.GsonUtil;

import customer.app_base.net.BaseResponse;

public class Response<T> implements BaseResponse {
    public String msg = "";
    public int status = 0;
    public T data = null;

    @Override
    public void setErrorCode(int errorCode) {
        status = errorCode;
    }

    @Override
    public int getErrorCode() {
        return status;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean check() {
        return status == 1;
    }

    public boolean hasData() {
        // Any non-null object counts as data, because there is no emptiness test here.
        return data != null;
    }

    public static <T> Response<T> fromJson(String json, Class cls) {
        Response<T> response = null;

        if (TextUtils.isEmpty(json)) {
            response = new Response<T>();
            response.setMsg("json is null");
        } else {
            try {
                response = (Response<T>) GsonUtil.fromJsonGeneric(json, Response.class, cls);
                if (response == null) {
                    response = new Response<T>();
                    response.setMsg("json is null");
                }
            } catch (Exception e) {
                response = new Response<T>();
                response.setMsg(e.getMessage());
            }
        }
        return response;
    }
}
