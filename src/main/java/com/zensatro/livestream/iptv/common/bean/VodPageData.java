/*
 * Serializable bean for one VOD page, holding a list of Headers and a list of Cards sections, each
 * with its own list of Card items. CardType collects the int codes a section's type may hold. The
 * Headers getters for count, focus name, label and name turn null into an empty string, while
 * getPosterImg and getTime can still return null.
 */
package com.zensatro.livestream.iptv.common.bean;

import java.io.Serializable;
import java.util.List;

public class VodPageData implements Serializable {

    private List<Headers> headers;
    private List<Cards> cards;

    public List<Cards> getCards() {
        return cards;
    }

    public void setCards(List<Cards> cards) {
        this.cards = cards;
    }

    public List<Headers> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Headers> headers) {
        this.headers = headers;
    }

    /**
     * A titled section of the page. type is an Integer, so a missing value stays null instead of
     * defaulting to 0, which would read as TYPE_NORMAL.
     */
    public static class Cards implements Serializable {
        private long id;
        private String icon;
        private String name;
        private Integer type; //卡片类型
        private List<Card> card;

        public List<Card> getCard() {
            return card;
        }

        public String getIcon() {
            return icon;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null. Unboxing it, for example when comparing it with a CardType constant or
         * switching on it, then throws NullPointerException.
         */
        public Integer getType() {
            return type;
        }

        public void setCard(List<Card> card) {
            this.card = card;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    public static class Headers implements Serializable {
        private long id;
        private String focusName;
        private String posterImg;
        private String name;
        private String label;
        private String countStr;
        private String time; //时长
        private int vip; //是否VIP

        public String getCountStr() {
            // Null becomes "", so callers can set text or call isEmpty without a null check; the
            // same applies to focusName, label and name.
            return (countStr == null ? "" : countStr);
        }

        public String getFocusName() {
            return focusName == null ? "" : focusName;
        }

        public long getId() {
            return id;
        }

        public String getLabel() {
            return label == null ? "" : label;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getPosterImg() {
            // Unlike the text getters, this one does no null-to-empty conversion, and neither does
            // getTime.
            return posterImg;
        }

        public String getTime() {
            return time;
        }

        public int getVip() {
            return vip;
        }

        public void setCountStr(String countStr) {
            this.countStr = countStr;
        }

        public void setFocusName(String focusName) {
            this.focusName = focusName;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPosterImg(String posterImg) {
            this.posterImg = posterImg;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }


    //卡片类型
    public @interface CardType {
        /**
         * This annotation type only holds constants. A type of 1 matches TYPE_HISTORY, but nothing
         * here limits Cards.type to these four values.
         */
        int TYPE_NORMAL = 0;
        int TYPE_HISTORY = 1;
        int TYPE_NEW = 2;
        int TYPE_HOT = 3;
    }
}
