package com.zensatro.livestream.iptv.common.event

/** The blank item at the head of a grid. */
class GridViewEmptyType
