/*
 * Marker interface extending ValueBase with no members of its own.
 */
package app.core

interface ValueProvider : ValueBase {}
