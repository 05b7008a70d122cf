/*
 * Holds one matched substring and the index range it covers.
 */
package app.core

public data class MatchGroup(val value: String, val range: IntRange)
