package app.core;

import com.zensatro.livestream.iptv.common.bean.VodPageData;
import com.zensatro.livestream.iptv.common.model.bean.TabData;

/**
 * The VOD home preloaded by the launch screen (the tab list and the first tab's page), kept for
 * the home fragments until the main screen closes.
 */
public class HomeDataCache {

    private static final HomeDataCache instance = new HomeDataCache();
    private TabData tabData;
    private VodPageData vodPageData;

    public static HomeDataCache getInstance() {
        return instance;
    }

    public TabData getTabData() {
        return tabData;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    public VodPageData getVodPageData() {
        return vodPageData;
    }

    public void setVodPageData(VodPageData vodPageData) {
        this.vodPageData = vodPageData;
    }

    public void clear() {
        tabData = null;
        vodPageData = null;
    }
}
