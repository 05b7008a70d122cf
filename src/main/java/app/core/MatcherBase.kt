package app.core

/**
 * Base of [StringMatcher]; declares no members.
 */
open class MatcherBase
