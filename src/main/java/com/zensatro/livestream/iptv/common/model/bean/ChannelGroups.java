package com.zensatro.livestream.iptv.common.model.bean;

import com.zensatro.livestream.iptv.common.bean.Card;

import java.io.Serializable;
import java.util.List;

/**
 * One channel group of the live page (/v3/api/zhibo/page): its name, row type and channel cards.
 */
public class ChannelGroups implements Serializable {
    private String name;
    private int type;
    private List<Card> channels;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<Card> getChannels() {
        return channels;
    }
}
