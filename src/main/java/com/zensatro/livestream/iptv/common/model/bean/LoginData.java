package com.zensatro.livestream.iptv.common.model.bean;

import com.zensatro.livestream.iptv.common.bean.RegisterJfDetail;

import java.io.Serializable;

/**
 * Result of a login or registration: the session the app stores (AuthManager token, user id,
 * expiry in ms).
 */
public class LoginData implements Serializable {
    private String token;
    private String userId;
    private long expireTime;
    /** Set on the login that created the account, with its points gift. */
    private boolean isNew;
    private RegisterJfDetail registerJf;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public RegisterJfDetail getRegisterJf() {
        return registerJf;
    }
}
