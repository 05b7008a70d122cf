/*
 * Wraps a Gson-read list of live channels. Each ChannelInfo has a channel id, group id, name,
 * picture and an int vip_info. Both classes only store and return values through getters and
 * setters. The list and each string field stay null when their JSON keys are absent.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class LiveChannel implements Serializable {

    /**
     * Read from the JSON key list. A missing key leaves this null rather than an empty list.
     */
    @SerializedName("list")
    private List<ChannelInfo> list;

    public List<ChannelInfo> getList() {
        return list;
    }

    public void setList(List<ChannelInfo> list) {
        this.list = list;
    }

    /**
     * One channel. name and vip_info have no df2 annotation, unlike the other fields. vip_info is
     * an int, so an unset value reads as 0. Like the outer class, ChannelInfo implements
     * Serializable.
     */
    public static class ChannelInfo implements Serializable {
        /**
         * channelId and groupId are strings, so any comparison of ids is by text, not by number.
         */
        @SerializedName("channelId")
        private String channelId;
        @SerializedName("groupId")
        private String groupId;
        private String name;
        @SerializedName("pic")
        private String pic;
        private int vip_info;

        public String getChannelId() {
            return channelId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getVip_info() {
            return vip_info;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setVip_info(int vip_info) {
            this.vip_info = vip_info;
        }
    }
}
