/*
 * Holds the competition list of a sport, read through getCompetitionItem only. Each
 * SportRaceFilterInfo receives all five values through its constructor.
 */
package com.zensatro.livestream.iptv.sport.bean;

import java.util.List;

/**
 * The competitions of a sport, for the match filter.
 */
public class SportRaceFilterClassifyBean {
    /**
     * Has no setter and no default, so it is null unless filled from outside; callers must allow
     * for null.
     */
    private List<SportRaceFilterInfo> competitionItem;

    public List<SportRaceFilterInfo> getCompetitionItem() {
        return competitionItem;
    }

    /**
     * After construction only index and selected can change; id, name and image stay as given.
     */
    public static class SportRaceFilterInfo {
        private int index;
        private String id;
        private String name;
        private boolean selected;
        private String image;

        public SportRaceFilterInfo(int index, String id, String name, boolean selected, String image) {
            this.index = index;
            this.id = id;
            this.name = name;
            this.selected = selected;
            this.image = image;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getImage() {
            return image;
        }
    }
}
