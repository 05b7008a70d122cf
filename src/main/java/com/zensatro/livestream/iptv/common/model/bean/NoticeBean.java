package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;

/**
 * The home notice and the time window it shows in ("yyyy-MM-dd HH:mm:ss" texts).
 */
public class NoticeBean implements Serializable {
    private String noticeContent;
    private String beginTime;
    private String endTime;

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
