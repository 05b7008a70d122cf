/*
 * Holds a signed-in user's account data: ids, name, email, avatar, login type, a new-user flag,
 * three long time values and a list of Device records for logins. Unlike most beans in this
 * package, it has no @SerializedName annotations. Device keeps the details of each login as
 * strings in package-private fields.
 */
package com.zensatro.livestream.iptv.common.model.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {

    /**
     * Null until it is set, since nothing here creates an empty list.
     */
    private List<Device> allLogin;
    private String avatar;
    private String email;
    /**
     * expireTime, time and tyExpireTime are longs with no unit stated here, and 0 is their unset
     * value.
     */
    private long expireTime;
    private String googleId;

    private long id;
    /**
     * The field isNew is read by isNew() and written by setNew, so the setter drops the is prefix.
     */
    private boolean isNew;
    private int loginType;
    private String name;
    /**
     * The field is named time, but its accessors are getCurrTime and setCurrTime. A getTime method
     * exists only on Device, which returns that class's own String time.
     */
    private long time;
    private long tyExpireTime;

    public List<Device> getAllLogin() {
        return allLogin;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCurrTime() {
        return time;
    }

    public String getEmail() {
        return email;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getGoogleId() {
        return googleId;
    }

    public long getId() {
        return id;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    public long getTyExpireTime() {
        return tyExpireTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setAllLogin(List<Device> allLogin) {
        this.allLogin = allLogin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCurrTime(long time) {
        this.time = time;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLoginType(int type) {
        loginType = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setTyExpireTime(long tyExpireTime) {
        this.tyExpireTime = tyExpireTime;
    }

    /**
     * One login entry. Its fields have no access modifier, so code in this package can read and
     * write them without the setters.
     */
    public static class Device implements Serializable {

        String deviceId;
        String hwBrand;
        String hwModel;
        String loginIP;
        /**
         * This time is a String, unlike the long time field in UserInfo.
         */
        String time;
        String token;

        public String getDeviceId() {
            return deviceId;
        }

        public String getHwBrand() {
            return hwBrand;
        }

        public String getHwModel() {
            return hwModel;
        }

        public String getLoginIP() {
            return loginIP;
        }

        public String getTime() {
            return time;
        }

        public String getToken() {
            return token;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setHwBrand(String hwBrand) {
            this.hwBrand = hwBrand;
        }

        public void setHwModel(String hwModel) {
            this.hwModel = hwModel;
        }

        public void setLoginIP(String loginIP) {
            this.loginIP = loginIP;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
