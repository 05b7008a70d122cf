package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The VOD home tabs (/v3/api/dianbo/tabs); a tab's id opens its page (/v3/api/dianbo/pages/{id}).
 */
public class TabData implements Serializable {
    private List<Tabs> tabs;

    public List<Tabs> getTabs() {
        return tabs;
    }

    public static class Tabs implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
