package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * A VOD title as kept in the local watch list, keyed by cid.
 */
public class VodVideoData implements Serializable {
    private String cid;

    public String getCid() {
        return cid;
    }
}
