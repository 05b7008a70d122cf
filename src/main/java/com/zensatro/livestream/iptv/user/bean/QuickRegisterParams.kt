/*
 * Serializable registration request with no verification code field; inviterUserId defaults to 0L.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class QuickRegisterParams(
    val password: String = "",
    val medium: String = "", // 账号：手机号或邮箱
    val ydtoken: String = "",
    val inviterUserId: Long = 0L
) : Serializable
