package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import app.core.df2;

/**
 * A card with its id, name, type and nested item detail. data is itself a CardItemDetail wrapping
 * a list, so items are reached as getData().getData(), and either level may be null.
 */
public class CardDetailData implements Serializable {
    @df2("data")
    private CardItemDetail data;
    @df2("id")
    private String id;
    @df2("name")
    private String name;
    @df2("type")
    private int type;

    public CardItemDetail getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setData(CardItemDetail data) {
        this.data = data;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One entry within a card. type is an int, so an unset value reads as 0.
     */
    public static class CardItemData implements Serializable {
        @df2("contentId")
        private String contentId;

        @df2("desc")
        private String desc;

        @df2("ext")
        private String ext;

        @df2("name")
        private String name;

        @df2("postUrl")
        private String postUrl;

        @df2("type")
        private int type;

        public String getContentId() {
            return contentId;
        }

        public String getDesc() {
            return desc;
        }

        public String getExt() {
            return ext;
        }

        public String getName() {
            return name;
        }

        public String getPostUrl() {
            return postUrl;
        }

        public int getType() {
            return type;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPostUrl(String postUrl) {
            this.postUrl = postUrl;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Wraps the item list. name has no df2 annotation, while data is tagged "data".
     */
    public static class CardItemDetail implements Serializable {
        @df2("data")
        private List<CardItemData> data;
        private String name;

        public List<CardItemData> getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public void setData(List<CardItemData> data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
