package app.core

/**
 * 公共Interface
 */
interface Marker
