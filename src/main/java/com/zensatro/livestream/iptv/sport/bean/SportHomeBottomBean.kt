package com.zensatro.livestream.iptv.sport.bean

/**
 * The closing row of the sport home list.
 */
class SportHomeBottomBean
