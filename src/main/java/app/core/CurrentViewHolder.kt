package app.core

import android.view.View

/**
 * A View stored here stays reachable until the field is set back to null.
 */
object CurrentViewHolder {
    var view: View? = null
}
