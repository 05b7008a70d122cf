/*
 * Holds one ad setting tied to a channel. It has two int channel ids, a status and a type, plus a
 * phone picture string and a TV or web picture string. It is a plain Serializable holder with a
 * getter and setter for each field and no other logic.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

public class AdChannelConfigBean implements Serializable {
    /**
     * liveCid and vodCid are separate ints, and either one reads 0 when it was never set.
     */
    private int liveCid;
    private String phonePic;
    private int status;
    private String tvWebPic;
    private int type;
    private int vodCid;

    public int getLiveCid() {
        return liveCid;
    }

    public String getPhonePic() {
        return phonePic;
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

    public int getVodCid() {
        return vodCid;
    }

    public void setLiveCid(int liveCid) {
        this.liveCid = liveCid;
    }

    public void setPhonePic(String phonePic) {
        this.phonePic = phonePic;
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

    public void setVodCid(int vodCid) {
        this.vodCid = vodCid;
    }
}
