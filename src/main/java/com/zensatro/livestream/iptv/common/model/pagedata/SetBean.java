package com.zensatro.livestream.iptv.common.model.pagedata;

import java.io.Serializable;

/**
 * One entry of the main screen's left menu: its tab id and name.
 */
public class SetBean implements Serializable {
    private int id;
    private String name;

    public SetBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
