package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

/*
* 重置密码
*
* */
data class ResetPwdParams(
    val password: String = "",
    val medium: String = "", // 账号：手机号或邮箱
    val code: String = "" // 验证码
) : Serializable
