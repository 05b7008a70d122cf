/*
 * Serializable language option: display name, locale string and a mutable selection flag.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class LanguageData(
    var name: String = "",
    var locale: String = "",
    var isSelected: Boolean = false
) : Serializable
