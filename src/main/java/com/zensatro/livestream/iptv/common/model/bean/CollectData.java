package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

import app.core.df2;

/**
 * One collected entry. counstr has no df2 annotation; the other fields do.
 */
public class CollectData implements Serializable {
    @df2("chType")
    private String chType;
    @df2("cid")
    private String cid;
    private String counstr;
    @df2("goType")
    private int goType;
    /**
     * The annotation value is "mode", while the field and its accessors use more; keep both as
     * they stand when renaming.
     */
    @df2("mode")
    private boolean more;
    @df2("name")
    private String name;
    @df2("picurl")
    private String picUrl;


    public String getChType() {
        return chType;
    }

    public String getCid() {
        return cid;
    }

    public String getCounstr() {
        return counstr;
    }

    public int getGoType() {
        return goType;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isMore() {
        return more;
    }

    public void setChType(String chType) {
        this.chType = chType;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCounstr(String counstr) {
        this.counstr = counstr;
    }

    public void setGoType(int goType) {
        this.goType = goType;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
