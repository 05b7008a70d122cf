/*
 * Serializable decoder option with a name, a description, an integer decodeType and a mutable
 * selection flag.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class VideoDecodeData(
    var name: String = "", // 名称
    var desc: String = "", // 描述
    var decodeType: Int = 0, // 解码类型
    var isSelected: Boolean = false // 是否选中
) : Serializable
