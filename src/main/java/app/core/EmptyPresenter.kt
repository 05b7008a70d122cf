package app.core

import android.view.View
import android.view.ViewGroup

/**
 * Presents a spacer item: an empty, unfocusable view of the given size in pixels.
 */
open class EmptyPresenter(private val width: Int, private val height: Int) : ViewHolderBase() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(width, height)
        view.isFocusable = false
        return BaseViewHolder(view)
    }
}

typealias EmptyItemPresenter = EmptyPresenter
typealias EmptyStatePresenter = EmptyPresenter
