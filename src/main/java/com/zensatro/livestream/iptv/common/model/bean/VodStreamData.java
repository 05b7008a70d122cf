/*
 * Wraps a Gson-read list of VOD stream variants. Each variant has an hd string, a name, a purl
 * string and two flags, check and isDefault. Nothing here picks a variant, and isDefault only
 * stores what the JSON says.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VodStreamData implements Serializable {

    /**
     * Null when the list key is absent.
     */
    @SerializedName("list")
    private List<VodStream> list;

    public List<VodStream> getList() {
        return list;
    }

    public void setList(List<VodStream> list) {
        this.list = list;
    }

    /**
     * One playable variant. check and isDefault are booleans and read false when unset. Like the
     * outer class, VodStream implements Serializable.
     */
    public static class VodStream implements Serializable {
        @SerializedName("check")
        private boolean check;
        @SerializedName("hd")
        private String hd;
        @SerializedName("isDefault")
        private boolean isDefault;
        @SerializedName("name")
        private String name;
        /**
         * purl is stored exactly as read from the key purl, and nothing here validates it.
         */
        @SerializedName("purl")
        private String purl;

        public String getHd() {
            return hd;
        }

        public String getName() {
            return name;
        }

        public String getPurl() {
            return purl;
        }

        public boolean isCheck() {
            return check;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * The setter for isDefault is named setDefault, matching the isDefault() getter. Several
         * entries may all be true, because nothing here limits the list to one default.
         */
        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }

        public void setHd(String hd) {
            this.hd = hd;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPurl(String purl) {
            this.purl = purl;
        }
    }
}
