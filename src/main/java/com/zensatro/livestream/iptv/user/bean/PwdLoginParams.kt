/*
 * Serializable password-login request carrying password, account medium and ydtoken, all empty by
 * default.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class PwdLoginParams(
    val password: String = "",
    val medium: String = "", // 账号：手机号或邮箱
    val ydtoken: String = ""
) : Serializable
