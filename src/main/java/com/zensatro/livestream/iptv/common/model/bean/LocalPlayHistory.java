/*
 * A mutable, serializable record of one entry in the on-device play history. Every field has a
 * plain getter and setter with no checks, so a caller fills it field by field. Any field left
 * unset stays null, 0 or 0L.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * One entry of the on-device play history (LocalPlayHistoryManager): type 1 VOD or 2 live.
 */
public class LocalPlayHistory implements Serializable {
    private int type;
    /**
     * The id is kept as text, so a numeric id must be converted before it is stored.
     */
    private String id;
    private String name;
    private String picUrl;
    private String groupId;
    private long playTime;
    private int currentEp;
    /**
     * Nothing ties currentEp to totalEp; both stay 0 unless a caller sets them.
     */
    private int totalEp;

    public int getType() {
        return type;
    }

    /**
     * Any int is stored as given; the type is not checked.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public int getCurrentEp() {
        return currentEp;
    }

    public void setCurrentEp(int currentEp) {
        this.currentEp = currentEp;
    }

    public int getTotalEp() {
        return totalEp;
    }

    public void setTotalEp(int totalEp) {
        this.totalEp = totalEp;
    }
}
