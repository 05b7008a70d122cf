/*
 * Holds the settings for one ad item: delay, interval and playDuration values, a position, force,
 * status and type as ints, and a phone picture and a TV or web picture as strings. It is a
 * Serializable holder with one getter and setter per field. Nothing here checks ranges or units,
 * so callers get the ints exactly as they were set.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

public class AdItemConfigBean implements Serializable {
    /**
     * Every int here reads 0 when it is never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int delay;
    private int force;
    private int interval;
    private String phonePic;
    private int playDuration;
    private int pos;
    private int status;
    private String tvWebPic;
    private int type;

    public int getDelay() {
        return delay;
    }

    public int getForce() {
        return force;
    }

    public int getInterval() {
        return interval;
    }

    public String getPhonePic() {
        return phonePic;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public int getPos() {
        return pos;
    }

    public int getStatus() {
        return status;
    }

    public String getTvWebPic() {
        return tvWebPic;
    }

    public int getType() {
        return type;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPhonePic(String phonePic) {
        this.phonePic = phonePic;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTvWebPic(String tvWebPic) {
        this.tvWebPic = tvWebPic;
    }

    public void setType(int type) {
        this.type = type;
    }
}
