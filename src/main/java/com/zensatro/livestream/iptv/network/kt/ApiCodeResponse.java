package com.zensatro.livestream.iptv.network.kt;

/**
 * Envelope of every suspend (SuspendApiService, ChannelApi, SearchApi, SportApi) answer:
 * {"code":0,"msg":"…","data":T}. Java, so Kotlin callers may write both isSuccess and isSuccess().
 */
public class ApiCodeResponse<T> {
    private int code;
    private String msg;
    private T data;

    public ApiCodeResponse(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getResponseCode() {
        return code;
    }

    public String getResponseMsg() {
        return msg;
    }

    public T getResponseData() {
        return data;
    }
}
