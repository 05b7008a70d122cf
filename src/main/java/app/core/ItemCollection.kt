/*
 * A Collection of MatchGroup entries that declares no members of its own.
 */
package app.core

interface ItemCollection : Collection<MatchGroup>
