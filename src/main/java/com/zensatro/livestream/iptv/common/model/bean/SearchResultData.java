/*
 * Holds search results as read by Gson: a list of SearchData hits and a total count. Each hit
 * carries an id, name, image, language, count text and three ints: type, is4K and vip. Both
 * classes are Serializable holders with getters and setters only.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SearchResultData implements Serializable {

    @SerializedName("data")
    private List<SearchData> data;
    /**
     * total is a String, so a caller that needs a number must parse it and handle a null or
     * non-numeric value.
     */
    @SerializedName("total")
    private String total;

    public List<SearchData> getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public void setData(List<SearchData> data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One hit. Its string fields read null and its int fields read 0 when their keys are missing.
     */
    public static class SearchData implements Serializable {
        @SerializedName("countStr")
        private String countStr;
        @SerializedName("id")
        private String id;
        @SerializedName("img")
        private String img;
        /**
         * is4K and vip are ints, not booleans, and this class never interprets their values.
         */
        @SerializedName("is4K")
        private int is4K;
        @SerializedName("language")
        private String language;
        @SerializedName("name")
        private String name;
        @SerializedName("type")
        private int type;
        @SerializedName("vip")
        private int vip;

        public String getCountStr() {
            return countStr;
        }

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public int getIs4K() {
            return is4K;
        }

        public String getLanguage() {
            return language;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getVip() {
            return vip;
        }

        public void setCountStr(String countStr) {
            this.countStr = countStr;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIs4K(int is4K) {
            this.is4K = is4K;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }
}
