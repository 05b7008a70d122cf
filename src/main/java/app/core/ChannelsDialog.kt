/*
 * Feeds LiveListDialog's hooks from data set before showing: setData stores the rows and the row
 * to select, and title, rows and selectedRow read them back when the list draws.
 */
package app.core

import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean

/**
 * The problem report list of a player: one row per feedback type; OK tells the listener the type
 * chosen and closes the list.
 */
class ChannelsDialog : LiveListDialog() {
    fun interface OnFeedbackSelectListener {
        fun onFeedbackSelected(feedBack: FeedBackBean)
    }

    private var feedbacks: List<FeedBackBean> = emptyList()
    private var selected = 0
    private var listener: OnFeedbackSelectListener? = null

    fun setOnFeedbackSelectListener(listener: OnFeedbackSelectListener) {
        this.listener = listener
    }

    fun setOnFeedbackListener(listener: OnFeedbackSelectListener) = setOnFeedbackSelectListener(listener)

    /**
     * selected is kept as given and not checked against the list size; setFeedbackList selects the
     * first row.
     */
    fun setData(list: List<FeedBackBean>?, selected: Int) {
        feedbacks = list.orEmpty()
        this.selected = selected
    }

    fun setFeedbackList(list: List<FeedBackBean>?) = setData(list, 0)

    override fun title(): String = getString(R.string.live_setting_feedback)

    override fun rows() = feedbacks.map { it.name.orEmpty() }

    override fun selectedRow() = selected

    override fun onRowClick(position: Int) {
        // A position outside the list still closes the dialog, without telling the listener.
        feedbacks.getOrNull(position)?.let { listener?.onFeedbackSelected(it) }
        dismissAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChannelsDialog()
    }
}
