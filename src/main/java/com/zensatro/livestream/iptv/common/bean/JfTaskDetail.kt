package com.zensatro.livestream.iptv.common.bean

/**
 * One points task and where the TV sends the user to do it (tvRedirectType 1-5, a QR url).
 */
data class JfTaskDetail(
    val title: String? = "",
    val tvRedirectType: Int = 0,
    val tvRedirectUrl: String? = "",
    val isComplete: Boolean = false,
)
