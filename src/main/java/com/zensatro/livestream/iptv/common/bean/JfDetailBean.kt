package com.zensatro.livestream.iptv.common.bean

/**
 * One line of the points history; nothing in the app reads its content yet.
 */
class JfDetailBean
