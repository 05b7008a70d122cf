package com.zensatro.livestream.iptv.common.bean

/**
 * The region check: the app does not run in China, and marks Malaysian users.
 */
data class IpEnableBean(val isChina: Boolean = false, val isMalaysia: Boolean = false)
