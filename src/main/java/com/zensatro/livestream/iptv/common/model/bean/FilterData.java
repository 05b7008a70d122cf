/*
 * Carries filter choices as six string lists read by Gson: country, label, sort, status, tab name
 * and time. Each getter returns the same list object that was set, not a copy, so a caller that
 * changes a returned list also changes the bean's list.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FilterData implements Serializable {

    /**
     * Any of these lists reads null, not empty, when its key is absent from the JSON, so callers
     * must check before iterating.
     */
    @SerializedName("country")
    private List<String> country;
    @SerializedName("label")
    private List<String> label;
    @SerializedName("sort")
    private List<String> sort;
    @SerializedName("status")
    private List<String> status;
    @SerializedName("tabName")
    private List<String> tabName;
    @SerializedName("time")
    private List<String> time;

    public List<String> getCountry() {
        return country;
    }

    public List<String> getLabel() {
        return label;
    }

    public List<String> getSort() {
        return sort;
    }

    public List<String> getStatus() {
        return status;
    }

    public List<String> getTabName() {
        return tabName;
    }

    public List<String> getTime() {
        return time;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }

    public void setSort(List<String> sort) {
        this.sort = sort;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public void setTabName(List<String> tabName) {
        this.tabName = tabName;
    }

    public void setTime(List<String> time) {
        this.time = time;
    }
}
