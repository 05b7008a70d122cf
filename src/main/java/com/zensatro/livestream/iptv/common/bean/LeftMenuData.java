/*
 * Holds one left-menu entry: a fixed name and index, and a selected flag that is the only field
 * that can change after construction.
 */
package com.zensatro.livestream.iptv.common.bean;

/**
 * One entry of a page's left menu.
 */
public class LeftMenuData {
    private final String name;
    private final int index;
    private boolean selected;

    public LeftMenuData(String name, int index, boolean selected) {
        this.name = name;
        this.index = index;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this entry's flag; any other entry's flag stays as it was.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
