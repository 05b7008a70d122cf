/*
 * Builds a centred vertical stack of a spinner over a loading text in code, without a layout file,
 * and starts hidden. showLoading and hideLoading only switch its visibility.
 */
package com.zensatro.livestream.iptv.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.core.setVisible
import com.sport.streamflixtv.brave.retreat.R

/** The loading mark of the full-screen live page while a channel loads or stalls. */
class LiveChangeLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ProgressBar(context))
        addView(TextView(context).apply { setText(R.string.live_source_loading) })
        setVisible(false)
    }

    fun showLoading() = setVisible(true)

    fun hideLoading() = setVisible(false)
}
