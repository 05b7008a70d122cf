package com.zensatro.livestream.iptv.personal.bean

/**
 * Whether the source of an import code is already among the user's sources.
 */
data class SelfBuildIsImportBean(val isImport: Boolean = false)
