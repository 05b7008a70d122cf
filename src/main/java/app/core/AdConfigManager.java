/*
 * Keeps launch-time preload results and the session's watch history in static fields that last as
 * long as the process. Each slot is a plain static reference: the last write wins, and a getter
 * returns null until its slot is written. Only the history is guarded, by the class lock that its
 * add and its read share.
 */
package app.core;

import com.zensatro.livestream.iptv.common.model.bean.AdChannelConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.AppConfig;
import com.zensatro.livestream.iptv.common.model.bean.ChannelGroups;
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean;
import com.zensatro.livestream.iptv.common.model.bean.LivePageData;
import com.zensatro.livestream.iptv.common.model.pagedata.WatchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * In-memory cache of what the launch screen preloads (ads, live page, feedback types) and of the
 * session's watch history. Writers and readers use several names for one slot each; the VOD-side
 * readers are in app.core.AppConfig.
 */
public class AdConfigManager {
    private static AppConfig cachedConfig;
    private static AdItemConfigBean insertAd;
    private static AdChannelConfigBean homeAd;
    private static LivePageData livePage;
    private static List<ChannelGroups> channelGroups;
    private static List<FeedBackBean> feedbackList;
    private static List<FeedBackBean> vodFeedbackList;
    /**
     * History stays in memory only and has no size cap. A record added twice is kept twice.
     */
    private static final List<WatchHistory> HISTORY = new ArrayList<>();

    public static AppConfig getCachedConfig() {
        return cachedConfig;
    }

    /**
     * Stores the reference as given, without copying it. Passing null empties the slot.
     */
    public static void setInsertAd(AdItemConfigBean config) {
        insertAd = config;
    }

    public static AdItemConfigBean getInsertAd() {
        return insertAd;
    }

    public static void setHomeAd(AdChannelConfigBean config) {
        homeAd = config;
    }

    public static AdChannelConfigBean getAdConfig() {
        return homeAd;
    }

    public static void setLivePage(LivePageData page) {
        livePage = page;
    }

    /**
     * Writes the same slot as setLivePage, so getCachedLivePage returns whichever of the two ran
     * last.
     */
    public static void cacheLivePage(LivePageData page) {
        livePage = page;
    }

    public static LivePageData getCachedLivePage() {
        return livePage;
    }

    public static void cacheChannelGroups(List<ChannelGroups> groups) {
        channelGroups = groups;
    }

    public static void setFeedbackList(List<FeedBackBean> list) {
        feedbackList = list;
    }

    /**
     * Shares the slot with setFeedbackList. The VOD feedback list is kept apart, in
     * vodFeedbackList.
     */
    public static void saveFeedbackCache(List<FeedBackBean> list) {
        feedbackList = list;
    }

    public static List<FeedBackBean> getFeedbackCache() {
        return feedbackList;
    }

    public static void setVodFeedbackList(List<FeedBackBean> list) {
        vodFeedbackList = list;
    }

    public static List<FeedBackBean> getVodFeedbackList() {
        return vodFeedbackList;
    }

    /** Newest first. */
    public static synchronized void addHistory(WatchHistory history) {
        // Inserting at index 0 shifts every stored entry back by one. After adding A and then B,
        // getHistory gives [B, A].
        HISTORY.add(0, history);
    }

    public static synchronized List<WatchHistory> getHistory() {
        // Returns a copy taken under the same lock, so the caller can iterate it while other
        // threads add records. The copy is shallow: the WatchHistory objects are shared, but
        // changes to the list itself do not reach the store.
        return new ArrayList<>(HISTORY);
    }
}
