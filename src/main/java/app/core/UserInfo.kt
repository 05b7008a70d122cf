package app.core

import com.google.gson.annotations.SerializedName

/**
 * 设备数据
 */
data class UserInfo(
    @SerializedName("channel") val channel:String,
    @SerializedName("ip") val ip:String,
    @SerializedName("area") val area:String,

    /**
     * 设备型号
     */
    @SerializedName("deviceModel") val deviceModel:String,
    /**
     * 设备id
     */
    @SerializedName("deviceId") val  deviceId:String,
    @SerializedName("username") val  username:String,

)
