/*
 * Callback contract for an index change and for a reset.
 */
package app.core

interface SelectionListener {
    fun onIndexChanged(index: Int)
    fun onReset()
}
