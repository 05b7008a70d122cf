package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

/*
 *  注册
 * */
data class RegisterParams(
    val password: String = "",
    val medium: String = "", // 账号：手机号或邮箱
    val code: String = "", // 验证码
    val ydtoken: String = "",
    val inviterUserId: Long = 0L
) : Serializable
