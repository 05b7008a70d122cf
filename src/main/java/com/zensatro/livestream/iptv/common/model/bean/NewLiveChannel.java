/*
 * A read-only holder for a named channel group and its channels. It has no setters or
 * constructors, so its fields are filled only by deserialization and stay null where the data has
 * none.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One channel group of /v3/api/zhibo/channels with its channels, as LivePresenter zaps through them.
 */
public class NewLiveChannel implements Serializable {
    private String name;
    private List<ChannelInfo> channels;

    public String getName() {
        return name;
    }

    public List<ChannelInfo> getChannels() {
        return channels;
    }

    /**
     * One channel of a group, with its ids kept as text.
     */
    public static class ChannelInfo implements Serializable {
        private String channelId;
        private String name;
        private String pic;
        private String groupId;

        public String getChannelId() {
            return channelId;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getGroupId() {
            return groupId;
        }
    }
}
