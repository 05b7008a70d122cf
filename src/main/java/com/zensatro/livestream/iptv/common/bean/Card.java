package com.zensatro.livestream.iptv.common.bean;

import java.io.Serializable;

/**
 * One content card: a channel or a VOD title, as home rows, live groups, history, favourites and
 * recommendations list them. vip and is4K are 0/1 flags.
 */
public class Card implements Serializable {
    private long id;
    private String name;
    private String img;
    private String countStr;
    private String language;
    private int vip;
    private int is4K;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getCountStr() {
        return countStr;
    }

    public String getLanguage() {
        return language;
    }

    public int getVip() {
        return vip;
    }

    public int getIs4K() {
        return is4K;
    }
}
