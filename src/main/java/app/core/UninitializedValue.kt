/*
 * Stateless singleton with no members; only its identity is available.
 */
package app.core

object UninitializedValue
