/*
 * Combines ChannelBase and ValueBase into one generic type with no members of its own.
 */
package app.core

interface ResultChannel<T> : ChannelBase, ValueBase
