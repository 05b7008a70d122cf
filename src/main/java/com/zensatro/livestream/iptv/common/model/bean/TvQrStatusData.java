package com.zensatro.livestream.iptv.common.model.bean;

/**
 * State of a QR login session: 0 waiting, 1 scanned, 2 confirmed (the login fields are then set),
 * 3 expired.
 */
public class TvQrStatusData extends LoginData {
    private int status;

    public int getStatus() {
        return status;
    }
}
