package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * One feedback (error report) type offered for live channels and VOD titles.
 */
public class FeedBackBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
