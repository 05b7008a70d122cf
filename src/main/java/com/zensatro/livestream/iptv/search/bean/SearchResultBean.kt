/*
 * Holds a search result page, a nullable list of items plus a total carried as a string.
 */
package com.zensatro.livestream.iptv.search.bean

data class SearchResultBean(
    val data: List<SearchData>? = null,
    val total: String? = ""
) {
    companion object {
        const val TYPE_LIVE = 0
        const val TYPE_VOD = 1
    }

    /**
     * type defaults to 0, the same value as TYPE_LIVE.
     */
    data class SearchData(
        val id: Long = 0L,
        val name: String? = "",
        val img: String? = "",
        val countStr: String? = "",
        val type: Int = 0,
        val language: String? = "",
        val vip: Int = 0,
        val is4K: Int = 0,
    )
}
