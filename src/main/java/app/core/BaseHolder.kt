/*
 * Declares an open, empty base class that other types may extend.
 */
package app.core

open class BaseHolder
