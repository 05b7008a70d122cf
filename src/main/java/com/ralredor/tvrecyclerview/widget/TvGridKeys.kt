package com.ralredor.tvrecyclerview.widget

import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ItemBridgeAdapter
import app.core.ViewHolderBase.BaseViewHolder

/** Told when a D-pad key would take focus past the grid's border; true consumes the key. */
typealias OverstepBorderListener = (view: View, holder: BaseViewHolder, direction: Int) -> Boolean

/**
 * The border rule of TvVerticalGridView and TvHorizontalGridView. Directions: 0 left, 1 up,
 * 2 right, 3 down.
 */
internal object TvGridKeys {
    private val FOCUS_DIRECTIONS = intArrayOf(View.FOCUS_LEFT, View.FOCUS_UP, View.FOCUS_RIGHT, View.FOCUS_DOWN)

    fun directionOf(keyCode: Int): Int = when (keyCode) {
        KeyEvent.KEYCODE_DPAD_LEFT -> 0
        KeyEvent.KEYCODE_DPAD_UP -> 1
        KeyEvent.KEYCODE_DPAD_RIGHT -> 2
        KeyEvent.KEYCODE_DPAD_DOWN -> 3
        else -> -1
    }

    /**
     * Hands a key press that would leave the grid to the listener. A press towards items that are
     * not laid out yet stays with the grid, which scrolls to them.
     */
    fun dispatchOverstep(grid: BaseGridView, vertical: Boolean, event: KeyEvent, listener: OverstepBorderListener?): Boolean {
        val direction = directionOf(event.keyCode)
        if (listener == null || direction < 0 || event.action != KeyEvent.ACTION_DOWN) return false
        val focused = grid.findFocus()
        if (focused == null || focused === grid) return false
        if (FocusFinder.getInstance().findNextFocus(grid, focused, FOCUS_DIRECTIONS[direction]) != null) return false
        val alongGrid = if (vertical) direction == 1 || direction == 3 else direction == 0 || direction == 2
        if (alongGrid) {
            val edge = if (direction < 2) 0 else (grid.adapter?.itemCount ?: 0) - 1
            if (edge >= 0 && grid.findViewHolderForAdapterPosition(edge) == null) return false
        }
        val bridge = grid.findContainingViewHolder(focused) as? ItemBridgeAdapter.ViewHolder ?: return false
        val holder = bridge.viewHolder as? BaseViewHolder ?: return false
        return listener(focused, holder, direction)
    }
}
