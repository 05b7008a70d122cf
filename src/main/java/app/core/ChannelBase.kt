package app.core

/**
 * Marker for the channel side of [ResultChannel].
 */
interface ChannelBase
