package com.zensatro.livestream.iptv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.viewpager.widget.ViewPager

/**
 * The home pager: only its tab bar changes the page, at once (no slide through the pages between),
 * and D-pad keys that reach it are left to the page and its host instead of turning pages.
 */
class VodViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun executeKeyEvent(event: KeyEvent): Boolean = false

    override fun setCurrentItem(item: Int) = setCurrentItem(item, false)
}
