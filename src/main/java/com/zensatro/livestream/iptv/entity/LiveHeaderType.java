/*
 * A mutable holder that gathers the parts of the live page's top row into one item. A caller sets
 * each part, and the row reads them back. Nothing is copied or checked, so a part left null stays
 * null.
 */
package com.zensatro.livestream.iptv.entity;

import com.zensatro.livestream.iptv.common.model.bean.ChannelGroups;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;

import java.util.List;

/** Row 0 of the live page: the last channel played, the recent plays and the first channel group. */
public class LiveHeaderType {
    private LivePageData.LastPlay lastPlay;
    /**
     * The caller's own list is stored, so later changes to that list show through here.
     */
    private List<LivePageData.RecentPlay> recentPlayList;
    private ChannelGroups channelGroups;

    public LivePageData.LastPlay getLastPlay() {
        return lastPlay;
    }

    public void setLastPlay(LivePageData.LastPlay lastPlay) {
        this.lastPlay = lastPlay;
    }

    public List<LivePageData.RecentPlay> getRecentPlayList() {
        return recentPlayList;
    }

    public void setRecentPlayList(List<LivePageData.RecentPlay> recentPlayList) {
        this.recentPlayList = recentPlayList;
    }

    public ChannelGroups getChannelGroups() {
        return channelGroups;
    }

    public void setChannelGroups(ChannelGroups channelGroups) {
        this.channelGroups = channelGroups;
    }
}
