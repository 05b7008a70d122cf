/*
 * An immutable menu entry for one playback speed. The constructor fixes every field, and the
 * SelectableItem methods expose index as the item position and name as the item name.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import app.core.SelectableItem;

/**
 * One playback speed of the VOD menu; vip marks the speeds only members may pick.
 */
public class VodSpeedItemBean implements SelectableItem {
    private final int index;
    private final String name;
    private final float speed;
    /**
     * Fixed at construction, so marking another speed as selected means building new items.
     */
    private final boolean selected;
    private final boolean vip;

    public VodSpeedItemBean(int index, String name, float speed, boolean selected, boolean vip) {
        this.index = index;
        this.name = name;
        this.speed = speed;
        this.selected = selected;
        this.vip = vip;
    }

    public String getName() {
        return name;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public int getItemPosition() {
        return index;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isVip() {
        return vip;
    }

    @Override
    public String getVipLabel() {
        // Never null: a non-VIP speed gets an empty label.
        return vip ? "VIP" : "";
    }

    @Override
    public String getItemName() {
        return name;
    }
}
