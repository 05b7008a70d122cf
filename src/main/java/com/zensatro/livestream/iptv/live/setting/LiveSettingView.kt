/*
 * Builds a right-hand settings list on a leanback VerticalGridView from three or four
 * LiveSettingItemBean rows held as fields. Each setter changes one of those beans, or the
 * sourceActive flag, and then calls update so the grid gets a fresh list. Clicks reach the caller
 * only after setButtonClickListener has set the adapter's clickListener. While the menu is
 * visible, it keeps Back and left for itself.
 */
package com.zensatro.livestream.iptv.live.setting

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.leanback.widget.VerticalGridView
import app.core.AdapterWrapper
import app.core.HistoryAdapter
import app.core.LiveSettingAdapter
import app.core.setVisible
import com.zensatro.livestream.iptv.live.R
import com.zensatro.livestream.iptv.live.bean.LiveSettingItemBean

/**
 * The settings menu of the full-screen live page, at its right: quality (type 0, with the
 * definition in use), problem report (1), favourite (2), decoder (3). A click goes to the button
 * listener; Back or left closes the menu.
 */
class LiveSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    fun interface OnButtonClickListener {
        fun onClick(view: View, item: LiveSettingItemBean)
    }

    private val quality = item(0, R.string.live_setting_quality, R.string.live_setting_quality, true)
    /**
     * Kept as a field so setCollected can flip its isSelected; the second name is the one for the
     * collected state.
     */
    private val collect = item(2, R.string.live_setting_collect, R.string.live_setting_collected, false)
    /**
     * Fixed order: feedback, favourite, decoder; update only decides whether quality goes in
     * front.
     */
    private val others = listOf(item(1, R.string.live_setting_feedback, R.string.live_setting_feedback, true), collect,
        item(3, R.string.live_setting_decode, R.string.live_setting_decode, true))
    private val settingAdapter = LiveSettingAdapter()
    private val items = HistoryAdapter(settingAdapter)
    private val grid = VerticalGridView(context)
    /**
     * Starts true, so the list set in init is the same one update builds for an active source.
     */
    private var sourceActive = true

    init {
        setBackgroundResource(R.color.live_panel_bg)
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        grid.adapter = AdapterWrapper(items)
        items.setItems(listOf(quality) + others)
        // Hidden until showSettings.
        setVisible(false)
    }

    private fun item(type: Int, name: Int, selectedName: Int, hasMore: Boolean) = LiveSettingItemBean(type,
        R.drawable.ic_live_setting_item, R.drawable.ic_live_setting_item_selected, context.getString(name),
        context.getString(selectedName), hasMore = hasMore)

    fun setButtonClickListener(listener: OnButtonClickListener) {
        // The cast holds because setItems is only given these beans.
        settingAdapter.clickListener = { view, item -> listener.onClick(view, item as LiveSettingItemBean) }
    }

    fun setCollected(collected: Boolean) {
        collect.isSelected = collected
        update()
    }

    fun setQualityText(text: String?) {
        // A null text leaves the quality row with an empty attribute.
        quality.attrName = text.orEmpty()
        update()
    }

    /** Without source switching (a self-built channel) there is no quality row. */
    fun setSourceActive(active: Boolean) {
        sourceActive = active
        update()
    }

    /**
     * With setSourceActive(false), the grid has three rows and position 0 is feedback instead of
     * quality.
     */
    private fun update() = items.setItems(if (sourceActive) listOf(quality) + others else others)

    fun showSettings() {
        setVisible(true)
        // Every opening starts on the first row, whatever was selected before.
        grid.selectedPosition = 0
        // after the layout that shows the rows
        grid.post { grid.requestFocus() }
    }

    fun hideSettings() = setVisible(false)

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Both down and up are consumed. The menu hides only on up, so the matching up event can't
        // pass through to a view below once the menu is gone.
        if (visibility == VISIBLE && (event.keyCode == KeyEvent.KEYCODE_BACK || event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            if (event.action == KeyEvent.ACTION_UP) hideSettings()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
