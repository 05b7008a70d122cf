package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The live page (/v3/api/zhibo/page): the user's last channel, recent channels and channel groups.
 */
public class LivePageData implements Serializable {
    private LastPlay lastPlay;
    private List<RecentPlay> recentPlay;
    private List<ChannelGroups> channelGroups;

    public LastPlay getLastPlay() {
        return lastPlay;
    }

    public List<RecentPlay> getRecentPlay() {
        return recentPlay;
    }

    public List<ChannelGroups> getChannelGroups() {
        return channelGroups;
    }

    /** A channel the user played lately. */
    public static class RecentPlay implements Serializable {
        protected int id;
        protected String name;
        protected String img;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }

    /** The channel the user played last (also kept on the device after full-screen play). */
    public static class LastPlay extends RecentPlay {
        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
