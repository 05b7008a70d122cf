/*
 * Drives FullScreenLoadingView through its states and reads which children of its first child, the
 * column, are visible after each call. The shown helper maps each visible child to a label, so
 * each assertion compares the whole visible sequence at once.
 */
package com.zensatro.livestream.iptv.common.loading

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.children
import com.zensatro.livestream.iptv.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's state layer: loading, a failure with or without Retry, the end. */
@RunWith(RobolectricTestRunner::class)
class FullScreenLoadingViewTest {
    private val view = FullScreenLoadingView(RuntimeEnvironment.getApplication())
    private val column = view.getChildAt(0) as ViewGroup
    private val shown get() = column.children.filter { it.visibility == View.VISIBLE }.map {
        // Button is tested before TextView because a Button is a TextView; in the other order the
        // retry button would be labelled by its text.
        when (it) { is Button -> "retry"; is TextView -> it.text.toString(); is ProgressBar -> "spinner"; else -> "?" }
    }.toList()

    @Test
    fun showsTheStateOfThePlay() {
        var retries = 0
        view.setRetryCallback { retries++ }
        view.setTitle("决赛")
        assertEquals(listOf("决赛", "spinner"), shown)

        view.showBuffering()
        assertEquals(listOf("spinner"), shown)

        view.showNetworkError(R.string.retry)
        assertEquals(listOf("决赛", "重试", "retry"), shown)
        // Child 3 of the column is the retry button; one click runs the retry callback once.
        column.getChildAt(3).performClick()
        assertEquals(1, retries)

        // With false, no retry button shows, only the title and the error text.
        view.showRetryError("播放出错", false)
        assertEquals(listOf("决赛", "播放出错"), shown)
        view.showComplete()
        assertEquals(listOf("决赛", "播放完成"), shown)
        // dismiss hides the whole view, not just the column's children.
        view.dismiss()
        assertEquals(View.GONE, view.visibility)
    }
}
