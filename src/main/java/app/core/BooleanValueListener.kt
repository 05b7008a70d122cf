/*
 * A callback interface that is given a changed Boolean value.
 */
package app.core

interface BooleanValueListener {

    fun onValueChanged(value: Boolean)
}
