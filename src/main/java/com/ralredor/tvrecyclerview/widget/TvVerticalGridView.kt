package com.ralredor.tvrecyclerview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import app.core.OnChildSelectedListener

/**
 * Leanback vertical grid that tells listeners when focus would leave it, when the last row is
 * selected (load more: once, until the page arrives, onPageLoaded(), and never after the last page, onLastPageLoaded())
 * and when Back is pressed in it. While auto-select is on, the selected
 * child's view is marked selected.
 */
open class TvVerticalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {
    private var overstepListener: OverstepBorderListener? = null
    private var loadMoreListener: (() -> Unit)? = null
    private var backListener: (() -> Unit)? = null
    private var autoSelected = true
    private var loadingMore = false
    private var noMore = false
    /** Set by setNumColumns, which the super constructor may call before this class's initializers. */
    private var columns = 0
    private var selectedView: View? = null

    init {
        addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                if (autoSelected) {
                    selectedView?.isSelected = false
                    selectedView = child?.itemView
                    selectedView?.isSelected = true
                }
                val count = adapter?.itemCount ?: 0
                if (child != null && position >= count - maxOf(1, columns) && !loadingMore && !noMore && loadMoreListener != null) {
                    loadingMore = true
                    loadMoreListener?.invoke()
                }
            }
        })
    }

    fun setOverstepBorderListener(listener: OverstepBorderListener?) {
        overstepListener = listener
    }

    fun setOnLoadMoreListener(listener: (() -> Unit)?) {
        loadMoreListener = listener
    }

    fun setOnBackListener(listener: (() -> Unit)?) {
        backListener = listener
    }

    fun setEnableAutoSelected(enable: Boolean) {
        autoSelected = enable
    }

    /** Adds a listener of child selections. */
    fun addOnChildSelectedListener(listener: OnChildSelectedListener) {
        addOnChildViewHolderSelectedListener(OnChildSelectedListener.toGridListener(listener))
    }

    /** The asked page arrived and more may follow. */
    fun onPageLoaded() {
        loadingMore = false
    }

    /** The last page arrived: no more asking. */
    fun onLastPageLoaded() {
        loadingMore = false
        noMore = true
    }

    /** The list starts again from its first page. */
    fun resetLoadMore() {
        loadingMore = false
        noMore = false
    }

    /** Turns off item change animations, so a rebound item doesn't flash. */
    fun disableItemAnimator() {
        itemAnimator = null
    }

    override fun setNumColumns(numColumns: Int) {
        super.setNumColumns(numColumns)
        columns = numColumns
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK && backListener != null) {
            if (event.action == KeyEvent.ACTION_DOWN) backListener?.invoke()
            return true
        }
        return TvGridKeys.dispatchOverstep(this, true, event, overstepListener) || super.dispatchKeyEvent(event)
    }
}
