package com.zensatro.livestream.iptv.sport.bean;

import java.util.List;

/**
 * One match to play: stream url (none before it starts), status as SportHomeRaceBean, start and
 * end in ms, the server's clock in seconds (timeStamp), whether the user follows it, and its teams.
 */
public class SportVideoDetailBean {
    private String title = "";
    private String purl;
    private int status;
    private long startTime;
    private long endTime;
    private long timeStamp;
    private boolean isFocus;
    private List<SportTeamInfo> confrontTeams;

    public String getTitle() {
        return title;
    }

    public String getPurl() {
        return purl;
    }

    public int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public List<SportTeamInfo> getConfrontTeams() {
        return confrontTeams;
    }
}
