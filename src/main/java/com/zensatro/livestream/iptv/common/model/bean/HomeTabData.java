/*
 * Holds the home screen tab list and the id of the tab to select first, and works out which tab
 * that is. getInitSelectPosition scans tabs for the one whose tabId equals selected, falling back
 * to the first non-null tab. getInitSelectItem turns that index into the tab itself. HomeTab is a
 * plain Gson holder for a tab's name, ids, icons and background.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HomeTabData implements Serializable {

    /**
     * Compared against HomeTab.getTabId with equals. A null value means there is no preference, so
     * the first non-null tab is chosen.
     */
    @SerializedName("selected")
    private String selected;


    @SerializedName("tabs")
    private List<HomeTab> tabs;

    /**
     * Returns null for a null or empty list, and for a list holding only null tabs, because the
     * position is then -1.
     */
    public HomeTab getInitSelectItem() {
        if (tabs == null || tabs.size() <= 0) {
            return null;
        }
        int pos = getInitSelectPosition();
        if (pos < 0 || pos >= tabs.size())
            return null;
        return tabs.get(pos);
    }

    /**
     * Example: with tabs [null, A with id a, B with id b] and selected b, the result is 2. With
     * selected null or x, the result is 1, the first non-null tab. An all-null list gives -1.
     */
    public int getInitSelectPosition() {
        if (tabs == null || tabs.size() <= 0) {
            return -1;
        }
        int defaultPos = -1;
        int ind = -1;
        for (HomeTab tab : getTabs()) {
            ind++;
            // defaultPos is set here only once, so it keeps the first non-null index unless a
            // matching tab replaces it.
            if (tab != null && defaultPos == -1) {
                defaultPos = ind;
            }
            if (tab != null && selected != null && selected.equals(tab.getTabId())) {
                defaultPos = ind;
                // Stopping at the first match means a duplicate tabId later in the list is never
                // chosen.
                break;
            }
        }
        return defaultPos;
    }

    public String getSelected() {
        return selected;
    }

    public List<HomeTab> getTabs() {
        return tabs;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setTabs(List<HomeTab> tabs) {
        this.tabs = tabs;
    }

    public static class HomeTab implements Serializable {
        @SerializedName("background")
        private String background;
        @SerializedName("defaultIcon")
        private String defaultIcon;
        @SerializedName("focusIcon")
        private String focusIcon;
        @SerializedName("name")
        private String name;
        @SerializedName("pageId")
        private String pageId;
        @SerializedName("selectIcon")
        private String selectIcon;
        @SerializedName("tabId")
        private String tabId;

        public String getBackground() {
            return background;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }

        public String getFocusIcon() {
            return focusIcon;
        }

        public String getName() {
            return name;
        }

        public String getPageId() {
            return pageId;
        }

        public String getSelectIcon() {
            return selectIcon;
        }

        public String getTabId() {
            return tabId;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setDefaultIcon(String defaultIcon) {
            this.defaultIcon = defaultIcon;
        }

        public void setFocusIcon(String focusIcon) {
            this.focusIcon = focusIcon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setSelectIcon(String selectIcon) {
            this.selectIcon = selectIcon;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        @Override
        public String toString() {
            return "HomeTab{" +
                "tabId='" + tabId + '\'' +
                ", name='" + name + '\'' +
                ", background='" + background + '\'' +
                ", pageId='" + pageId + '\'' +
                '}';
        }
    }
}
