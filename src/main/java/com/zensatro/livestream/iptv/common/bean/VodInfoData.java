/*
 * Serializable beans describing one video-on-demand title, its episodes and each episode's
 * playback lines. VodInfoData holds the title metadata and a list of VideoEpisode, and each
 * VideoEpisode holds a list of Videos. Videos implements SelectableItem, so a line can appear in a
 * selection list with a VIP label that depends on the current login state. Selection and playback
 * state such as checked, play error and can-play live on the beans and are changed through their
 * setters. Apart from the category checks and the SelectableItem methods, the members are plain
 * field accessors.
 */
package com.zensatro.livestream.iptv.common.bean;

import com.zensatro.livestream.iptv.common.R;

import java.io.Serializable;
import java.util.List;

import app.core.AuthManager;
import app.core.ResUtilsKt;
import app.core.SelectableItem;

public class VodInfoData implements Serializable {
    private long id;
    private String name;
    private String actor;
    /**
     * Category name that isMove and isVariety compare against.
     */
    private String chname;
    private String country;// 国家
    private String director;
    private String countStr;
    private String desc;
    private float score;
    private String picurl;
    private String posterUrl;
    private String label;
    private String language;
    private String time;//播放时长
    private int vip_info;
    private int vip;// 是否vip
    private int status;//更新状态
    private int currentEp;//更新至第几集
    private int currentPlayId;//当前播放剧集id
    private int eptotal;//更新总集
    private String customLabel; //自定义标签

    /**
     * Null until setEpisodes is called, because no initializer assigns it.
     */
    private List<VideoEpisode> episodes;

    private boolean isFavorite; //是否收藏


    public String getActor() {
        return actor;
    }

    public String getChname() {
        return chname;
    }

    public String getCountStr() {
        return countStr;
    }

    public String getCountry() {
        return country;
    }

    public int getCurrentEp() {
        return currentEp;
    }

    public int getCurrentPlayId() {
        return currentPlayId;
    }

    public String getCustomLabel() {
        return customLabel;
    }

    public String getDesc() {
        return desc;
    }

    public String getDirector() {
        return director;
    }

    public List<VideoEpisode> getEpisodes() {
        return episodes;
    }

    public int getEptotal() {
        return eptotal;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public float getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getVip() {
        return vip;
    }

    public int getVip_info() {
        return vip_info;
    }

    /** For Kotlin callers, which write favorite. */
    public boolean getFavorite() {
        return isFavorite;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * True when chname is the movie category in either Simplified or Traditional script. A null
     * chname gives false, because equals is called on the literal.
     */
    public boolean isMove() {
        return "电影".equals(getChname()) || "電影".equals(getChname());
    }

    /**
     * Same pattern as isMove, for the variety category in both scripts.
     */
    public boolean isVariety() {
        return "综艺".equals(getChname()) || "綜藝".equals(getChname());
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentEp(int currentEp) {
        this.currentEp = currentEp;
    }

    public void setCurrentPlayId(int currentPlayId) {
        this.currentPlayId = currentPlayId;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setEpisodes(List<VideoEpisode> episodes) {
        this.episodes = episodes;
    }

    public void setEptotal(int eptotal) {
        this.eptotal = eptotal;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setVip_info(int vip_info) {
        this.vip_info = vip_info;
    }

    /**
     * 当前播放剧集
     */
    public transient int currPlayEpisodeNum = 1; //当前播放剧集编号，从1开始

    /**
     * 视频剧集
     */
    public static class VideoEpisode implements Serializable {
        private String air_date;
        private long eid; //剧集ID
        private int eporder; //第几集
        private String epInfo; //集标题
        /**
         * Playback lines for this episode. They are read and written through getVideoLine and
         * setVideoLine, not under the field's own name.
         */
        private List<Videos> streams;

        /**
         * Protected, so subclasses can read or write it without the setter. isChecked and
         * getChecked return the same value.
         */
        protected boolean checked;

        public String getAir_date() {
            return air_date;
        }

        public long getEid() {
            return eid;
        }

        public String getEpInfo() {
            return epInfo;
        }

        public int getEporder() {
            return eporder;
        }

        public List<Videos> getVideoLine() {
            return streams;
        }

        /** For Kotlin callers, which write checked. */
        public boolean getChecked() {
            return checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setAir_date(String air_date) {
            this.air_date = air_date;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setEid(long eid) {
            this.eid = eid;
        }

        public void setEpInfo(String epInfo) {
            this.epInfo = epInfo;
        }

        public void setEporder(int eporder) {
            this.eporder = eporder;
        }

        public void setVideoLine(List<Videos> streams) {
            this.streams = streams;
        }
    }


    /**
     * 剧集的线路
     */
    public static class Videos implements SelectableItem, Serializable {
        /**
         * A new line starts as playable with no recorded play error, and only setPlayError and
         * setCanPlay change these flags.
         */
        private boolean isPlayError = false; //播放失败
        private boolean isCanPlay = true; // 是否可播放,播放地址都获取不到的情况
        private long vid;
        private long lId; // l_id
        private String purl; // 播放线路
        private String name; // 播放剧集的名称
        private String line; // 线路标识
        private int playPermission; // 播放权限
        protected boolean checked;
        /**
         * getItemPosition reports this value to SelectableItem users, so it reflects only the last
         * setPos call.
         */
        private int pos;

        @Override
        public int getItemPosition() {
            return pos;
        }

        public long getLid() {
            return lId;
        }

        public String getLine() {
            return line;
        }

        public String getName() {
            return name;
        }

        public int getPlayPermission() {
            return playPermission;
        }

        public int getPos() {
            return pos;
        }

        public String getPurl() {
            return purl;
        }

        public long getVid() {
            return vid;
        }

        public boolean isCanPlay() {
            return isCanPlay;
        }

        /** For Kotlin callers, which write checked and playError. */
        public boolean getChecked() {
            return checked;
        }

        public boolean getPlayError() {
            return isPlayError;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isPlayError() {
            return isPlayError;
        }

        public void setCanPlay(boolean canPlay) {
            isCanPlay = canPlay;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setLid(long lid) {
            this.lId = lid;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlayError(boolean playError) {
            isPlayError = playError;
        }

        public void setPlayPermission(int playPermission) {
            this.playPermission = playPermission;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public void setPurl(String purl) {
            this.purl = purl;
        }

        public void setVid(long vid) {
            this.vid = vid;
        }


        /**
         * SelectableItem sees the same checked flag as isChecked and getChecked, so setChecked
         * changes all three.
         */
        @Override
        public boolean isSelected() {
            return checked;
        }

        @Override
        public boolean isVip() {
            // A line counts as VIP only when its identifier equals "xsj" exactly (case-sensitive).
            // A null line gives false.
            return "xsj".equals(line);
        }

        @Override
        public String getVipLabel() {
            // Chosen from the login state on every call, so the label follows login or logout
            // without rebuilding the item.
            if (AuthManager.getInstance().isLoggedIn()) {
                return ResUtilsKt.getStringRes(R.string.vip_label_text_logined);
            } else {
                return ResUtilsKt.getStringRes(R.string.vip_label_text_no_login);
            }
        }

        @Override
        public String getItemName() {
            // Shows the line's name, which is null if setName was never called.
            return getName();
        }
    }
}
