package com.zensatro.livestream.iptv.common.model.bean;

/**
 * One playback speed of the VOD menu; vip marks the speeds only members may pick.
 */
public class VodSpeedItemBean {
    private final int index;
    private final String name;
    private final float speed;
    private final boolean selected;
    private final boolean vip;

    public VodSpeedItemBean(int index, String name, float speed, boolean selected, boolean vip) {
        this.index = index;
        this.name = name;
        this.speed = speed;
        this.selected = selected;
        this.vip = vip;
    }
}
