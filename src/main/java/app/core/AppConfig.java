package app.core;

import com.zensatro.livestream.iptv.common.model.bean.AdItemConfigBean;
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean;

import java.util.List;

/**
 * The VOD player's view of the launch preload kept in AdConfigManager.
 */
public class AppConfig {
    public static AdItemConfigBean getInsertAdConfig() {
        return AdConfigManager.getInsertAd();
    }

    public static List<FeedBackBean> getFeedbackList() {
        return AdConfigManager.getVodFeedbackList();
    }
}
