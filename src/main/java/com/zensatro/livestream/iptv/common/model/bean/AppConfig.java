/*
 * Maps the app configuration JSON through Gson: two recommendation card ids and a list of page
 * tabs. Each tab pairs a lan string with a tab list id. The @SerializedName keys differ from the
 * Java names, so a field can be renamed without touching the JSON, but editing an annotation
 * changes which key is read.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AppConfig implements Serializable {

    /**
     * Read from the key recommend_live_card, while the vod counterpart comes from recommend_card.
     */
    @SerializedName("recommend_live_card")
    private String liveRecommendCardId;
    @SerializedName("tabs")
    private List<PageTab> tabs;
    @SerializedName("recommend_card")
    private String vodRecommendCardId;

    public String getLiveRecommendCardId() {
        return liveRecommendCardId;
    }

    public List<PageTab> getTabs() {
        return tabs;
    }

    public String getVodRecommendCardId() {
        return vodRecommendCardId;
    }

    public void setLiveRecommendCardId(String liveRecommendCardId) {
        this.liveRecommendCardId = liveRecommendCardId;
    }

    public void setTabs(List<PageTab> tabs) {
        this.tabs = tabs;
    }

    public void setVodRecommendCardId(String vodRecommendCardId) {
        this.vodRecommendCardId = vodRecommendCardId;
    }

    /**
     * One tab, with tablist_id read into tabListId. Both fields read null when their keys are
     * absent.
     */
    public static class PageTab implements Serializable {
        @SerializedName("lan")
        private String lan;
        @SerializedName("tablist_id")
        private String tabListId;

        public String getLan() {
            return lan;
        }

        public String getTabListId() {
            return tabListId;
        }

        public void setLan(String lan) {
            this.lan = lan;
        }

        public void setTabListId(String tabListId) {
            this.tabListId = tabListId;
        }
    }
}
