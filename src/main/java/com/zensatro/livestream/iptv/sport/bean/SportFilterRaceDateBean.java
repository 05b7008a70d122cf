/*
 * Mutable holder for one month entry of the match filter; each field has a getter and a setter,
 * and nothing here checks the values.
 */
package com.zensatro.livestream.iptv.sport.bean;

/**
 * One month of the match filter; year is set only when it is not the current year.
 */
public class SportFilterRaceDateBean {
    private int index;
    private String originDate = "";
    /**
     * Has no default and stays null until setYear, unlike originDate and month, which start empty.
     */
    private String year;
    private String month = "";
    /**
     * Defaults to false until setSelected.
     */
    private boolean selected;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOriginDate() {
        return originDate;
    }

    public void setOriginDate(String originDate) {
        this.originDate = originDate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
