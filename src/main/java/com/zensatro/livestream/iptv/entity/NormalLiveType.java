/*
 * A mutable holder for one channel row. A caller sets the group's name, the row type and the
 * cards, and the row reads them back unchanged.
 */
package com.zensatro.livestream.iptv.entity;

import com.zensatro.livestream.iptv.common.bean.Card;

import java.util.List;

/** A channel row of the live page: one group's channel cards. */
public class NormalLiveType {
    private int type;
    /**
     * The list passed in is stored as is, not copied.
     */
    private List<Card> headerDataList;
    private String groupName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Card> getHeaderDataList() {
        return headerDataList;
    }

    public void setHeaderDataList(List<Card> headerDataList) {
        this.headerDataList = headerDataList;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
