/*
 * A process-wide holder for one nullable View, with static accessors for Java callers.
 */
package app.core

import android.view.View

object CurrentViewHolder {
    @JvmStatic
    var view: View? = null

    @JvmStatic
    fun get(): View? = view

    @JvmStatic
    fun set(value: View?) {
        view = value
    }
}
