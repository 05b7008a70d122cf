/*
 * Serializable login request pairing a verification code with ydtoken, both empty by default.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class CheckLoginParams(
    val code: String = "", // 验证码
    val ydtoken: String = ""
) : Serializable
