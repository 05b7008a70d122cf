/*
 * Serializable holder for a single integer id, defaulting to 0.
 */
package com.zensatro.livestream.iptv.live.bean

import java.io.Serializable

class LiveCollectParam(val id: Int = 0) : Serializable
