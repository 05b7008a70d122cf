package com.jx.global.engine.player.helper

import com.jx.global.engine.player.core.PlayerFactory

/*
 * Stand-in for the global setting of the renamed player library com.jx.global.engine.player (no
 * registry serves it): the decoder factory new players use. The stand-in decodes nothing, so the
 * choice is only kept.
 */

var playerFactory: PlayerFactory? = null
    private set

fun setMPlayerFactory(factory: PlayerFactory) {
    playerFactory = factory
}
