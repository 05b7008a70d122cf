package com.zensatro.livestream.iptv.common.model.pagedata;

import java.io.Serializable;

/**
 * Where a VOD title was left: episode number, progress in seconds and line id, and when (ms).
 */
public class WatchHistory implements Serializable {
    private long num;
    private long playProgress;
    private long lid;
    private long playTime;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public long getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public long getPlayTime() {
        return playTime;
    }
}
