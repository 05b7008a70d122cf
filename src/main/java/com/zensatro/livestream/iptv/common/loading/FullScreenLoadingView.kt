/*
 * A dark overlay that stacks a title, spinner, message and Retry button in a centred column and
 * switches among them for each player state. Every show method goes through showState, which sets
 * the visibility of all four children together and makes the overlay visible, so no earlier state
 * lingers. The hide methods only hide the whole overlay. The Retry button runs whatever callback
 * is stored at the moment it is clicked.
 */
package com.zensatro.livestream.iptv.common.loading

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import com.zensatro.livestream.iptv.common.R

/**
 * The state layer over a player: the title with a spinner while the stream loads, a spinner alone
 * while it buffers, and a message (with Retry where a new try can help) when it fails or ends.
 */
class FullScreenLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val titleView = TextView(context)
    private val progress = ProgressBar(context)
    private val messageView = TextView(context)
    private val retryButton = Button(context)
    private var retryCallback: (() -> Unit)? = null

    init {
        // Black at alpha 0xCC, so whatever lies beneath shows dimly through.
        setBackgroundColor(Color.parseColor("#CC000000"))
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER_HORIZONTAL
        titleView.setTextColor(Color.WHITE)
        titleView.textSize = 24f
        messageView.setTextColor(Color.WHITE)
        messageView.textSize = 20f
        retryButton.setText(R.string.retry)
        // The callback is read at click time, so one set or cleared later applies at once. A null
        // callback makes the click do nothing.
        retryButton.setOnClickListener { retryCallback?.invoke() }
        for (view in listOf(titleView, progress, messageView, retryButton)) {
            column.addView(view, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        addView(column, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // A new overlay starts visible, in the loading state.
        showLoading()
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setRetryCallback(callback: (() -> Unit)?) {
        retryCallback = callback
    }

    private fun showState(title: Boolean, spinner: Boolean, message: CharSequence?, retry: Boolean) {
        titleView.visibility = if (title) VISIBLE else GONE
        progress.visibility = if (spinner) VISIBLE else GONE
        // A null message hides the row, but the public methods pass message.orEmpty(). So
        // showError(null) still shows the title and an empty message row.
        messageView.visibility = if (message != null) VISIBLE else GONE
        messageView.text = message
        retryButton.visibility = if (retry) VISIBLE else GONE
        visibility = VISIBLE
        // Focus moves to Retry so a remote's OK key reaches it. Without Retry, focus stays where
        // it was.
        if (retry) retryButton.requestFocus()
    }

    fun show() = showLoading()

    fun showLoading() = showState(true, true, null, false)

    fun showBuffering() = showState(false, true, null, false)

    fun showProgress() = showBuffering()

    fun showError(message: String?) = showState(true, false, message.orEmpty(), false)

    fun showRetryError(message: String?, retry: Boolean) = showState(true, false, message.orEmpty(), retry)

    fun showNetworkError(@StringRes message: Int) = showRetryError(context.getString(message), true)

    fun showComplete() = showState(true, false, context.getString(R.string.play_complete), false)

    fun hideLoading() {
        // The children keep their last states; the next show call resets all of them.
        visibility = GONE
    }

    fun hideBuffering() = hideLoading()

    fun dismiss() = hideLoading()
}
