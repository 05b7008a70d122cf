/*
 * Models the payment options that Gson reads. The bean holds a list of PayType entries, each with
 * a type, status, prompt text and its own list of PayWay entries. A PayWay names one way to pay
 * with a code, a name and a logo. The nesting runs payTypes, then payWays, and either list can be
 * null when its key is absent. Neither class has any logic beyond getters and setters.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PayTypesData implements Serializable {
    @SerializedName("payTypes")
    private List<PayType> payTypes;

    public List<PayType> getPayTypes() {
        return payTypes;
    }

    public void setPayTypes(List<PayType> payTypes) {
        this.payTypes = payTypes;
    }

    /**
     * One way to pay. payWay and payWayName are both strings, read from keys of the same names.
     */
    public static class PayWay implements Serializable {
        @SerializedName("logo")
        private String logo;
        @SerializedName("payWay")
        private String payWay;
        @SerializedName("payWayName")
        private String payWayName;

        public String getLogo() {
            return logo;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getPayWayName() {
            return payWayName;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPayWay(String payWay) {
            this.payWay = payWay;
        }

        public void setPayWayName(String payWayName) {
            this.payWayName = payWayName;
        }
    }

    public static class PayType implements Serializable {
        @SerializedName("payWays")
        private List<PayWay> payWays;
        /**
         * status and type are ints that read 0 when their keys are missing. Nothing here maps them
         * to meanings.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("type")
        private int type;
        @SerializedName("typePrompt")
        private String typePrompt;

        public List<PayWay> getPayWays() {
            return payWays;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public String getTypePrompt() {
            return typePrompt;
        }

        public void setPayWays(List<PayWay> payWays) {
            this.payWays = payWays;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypePrompt(String typePrompt) {
            this.typePrompt = typePrompt;
        }
    }
}
