package com.zensatro.livestream.iptv.common.model.bean;

import com.zensatro.livestream.iptv.common.bean.Card;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a server list (pages of 30): total is the size of the whole list.
 */
public class CollectDataNew implements Serializable {
    private int total;
    private List<Card> data;

    public int getTotal() {
        return total;
    }

    public List<Card> getData() {
        return data;
    }
}
