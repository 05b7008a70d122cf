/*
 * Models a content card as three nested Gson levels. CardDetailData carries the card's id, name,
 * type and a CardItemDetail, which holds a name and a list of CardItemData entries. Each entry
 * describes one item by content id, description, ext, name, poster url and type. Reaching an item
 * means data.getData().get(i), and either step can be null when the JSON leaves the key out.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CardDetailData implements Serializable {
    /**
     * This class and CardItemDetail both use the JSON key data, one nested inside the other.
     */
    @SerializedName("data")
    private CardItemDetail data;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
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
     * One item on the card. Its type is an int and reads 0 when the key is missing, while the
     * string fields read null.
     */
    public static class CardItemData implements Serializable {
        @SerializedName("contentId")
        private String contentId;

        @SerializedName("desc")
        private String desc;

        @SerializedName("ext")
        private String ext;

        @SerializedName("name")
        private String name;

        @SerializedName("postUrl")
        private String postUrl;

        @SerializedName("type")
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

    public static class CardItemDetail implements Serializable {
        @SerializedName("data")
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
