package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * Result of a login or registration: the session the app stores (AuthManager token, user id,
 * expiry in ms).
 */
public class LoginData implements Serializable {
    private String token;
    private String userId;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
