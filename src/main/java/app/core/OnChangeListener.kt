/*
 * Single-method callback that receives a Boolean collect flag on change.
 */
package app.core

interface OnChangeListener{

    fun onChanged(isCollect: Boolean)
}
