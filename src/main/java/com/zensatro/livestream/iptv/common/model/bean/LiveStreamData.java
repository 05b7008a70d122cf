/*
 * Wraps a Gson-read list of live streams, each tying a channel id to a name, a url and an hd
 * string. Both classes only store and return values.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LiveStreamData implements Serializable {

    /**
     * Read from the key list, and null when that key is absent.
     */
    @SerializedName("list")
    private List<LiveStream> list;

    public List<LiveStream> getList() {
        return list;
    }

    public void setList(List<LiveStream> list) {
        this.list = list;
    }

    /**
     * One stream for a channel. hd is kept as a String, not a number or flag. Like the outer
     * class, LiveStream implements Serializable.
     */
    public static class LiveStream implements Serializable {
        /**
         * Read from the snake_case key channel_id, whereas LiveChannel.ChannelInfo reads its
         * channelId from the key channelId.
         */
        @SerializedName("channel_id")
        private String channelId;
        @SerializedName("hd")
        private String hd;
        @SerializedName("name")
        private String name;
        /**
         * The url is kept as the raw string from the JSON, and nothing here checks its form.
         */
        @SerializedName("url")
        private String url;

        public String getChannelId() {
            return channelId;
        }

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
