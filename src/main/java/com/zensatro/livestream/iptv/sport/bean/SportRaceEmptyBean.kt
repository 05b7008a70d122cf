package com.zensatro.livestream.iptv.sport.bean

/**
 * A padding row at either end of the match list.
 */
class SportRaceEmptyBean : SportRaceContentDateBean.SportMatchImpl
