/*
 * A linear layout that, when focus enters from outside, offers only the child at currTabIndex as a
 * focus target, so D-pad focus lands on that tab. When a child already holds focus, or the index
 * matches no child (including the default -1), normal focus search applies.
 */
package com.zensatro.livestream.iptv.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralredor.scale.ScaleLinearLayout

class LoginTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleLinearLayout(context, attrs, defStyleAttr) {
    var currTabIndex = -1

    override fun addFocusables(views: ArrayList<View>?, direction: Int, focusableMode: Int) {

        if (focusedChild != null) {
            super.addFocusables(views, direction, focusableMode)
            return
        }

        val view = getChildAt(currTabIndex)
        if (view == null) {
            super.addFocusables(views, direction, focusableMode)
            return
        }
        views?.add(view)
    }
}
