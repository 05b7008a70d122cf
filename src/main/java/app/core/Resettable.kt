/*
 * Marks objects that can go back to a starting state through reset.
 */
package app.core

interface Resettable {

    fun reset()
}
