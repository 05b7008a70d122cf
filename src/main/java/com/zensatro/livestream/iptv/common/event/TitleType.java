package com.zensatro.livestream.iptv.common.event;

/** A title row of a page (a group's name above its row). */
public class TitleType {
    private String title;

    public TitleType(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
