package com.zensatro.livestream.iptv.common.bean

/**
 * A blank spacer row in the settings and points grids.
 */
class Empty60Type
