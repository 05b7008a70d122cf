package com.zensatro.livestream.iptv.network.base;

import java.io.Serializable;

/**
 * Envelope of every Rx (ApiService) answer: {"code":0,"msg":"…","data":T}. code 0 is success;
 * DataLoader unwraps it.
 */
public class BaseResponse<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
