package com.zensatro.livestream.iptv.common.event;

/** One programme of a channel's guide: title, start and end (epoch ms, and as "HH:mm"). */
public class ContentEntity {
    private String title;
    private long startTime;
    private long endTime;
    private String start;
    private String end;

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
