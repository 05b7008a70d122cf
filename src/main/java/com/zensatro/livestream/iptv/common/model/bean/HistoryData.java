package com.zensatro.livestream.iptv.common.model.bean;

/**
 * One page of the user's play records (pages of 30), the same shape as a favourites page.
 */
public class HistoryData extends CollectDataNew {
}
