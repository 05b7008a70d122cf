package app.core

/**
 * 设备数据
 */
data class UserInfo(
    @FieldName("channel") val channel:String,
    @FieldName("ip") val ip:String,
    @FieldName("area") val area:String,

    /**
     * 设备型号
     */
    @FieldName("deviceModel") val deviceModel:String,
    /**
     * 设备id
     */
    @FieldName("deviceId") val  deviceId:String,
    @FieldName("username") val  username:String,

)
