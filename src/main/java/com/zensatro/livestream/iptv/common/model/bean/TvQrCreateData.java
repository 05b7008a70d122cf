package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * A QR login session: the TV shows qrUrl as a QR code and polls the session's status.
 */
public class TvQrCreateData implements Serializable {
    private String sessionId;
    private String qrUrl;
    private long expireTime;

    public String getSessionId() {
        return sessionId;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
