/*
 * Holds a nullable mutable list of sports; every field of each entry is nullable and defaults to
 * an empty string.
 */
package com.zensatro.livestream.iptv.sport.bean

/**
 * The sports (projects) of the sport home.
 */
data class SportClassifyBean(val projectList: MutableList<SportClassifyInfo>? = null) {
    data class SportClassifyInfo(
        val id: String? = "",
        val name: String? = "",
        val icon: String? = "",
        val selectedIcon: String? = "",
        val background: String? = "",
    )
}
