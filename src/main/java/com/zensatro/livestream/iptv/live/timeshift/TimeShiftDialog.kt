/*
 * Gives LiveListDialog today's programmes of the channel LivePresenter is playing. onStart takes
 * them from PlayBillManager's cache, or loads them, and then refresh redraws the title, rows and
 * selected row from programs. A click chooses what to do by comparing the programme's start and
 * end with the current clock.
 */
package com.zensatro.livestream.iptv.live.timeshift

import app.core.LiveListDialog
import app.core.LivePresenter
import app.core.SelfBuildChecker
import app.core.ToastUtil
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.event.ContentEntity
import com.zensatro.livestream.iptv.live.PlayBillManager

/**
 * Today's programme guide of the playing channel. OK on a programme that has begun plays the
 * channel from its start (time-shift); on the one on now, live; a later one is not on yet.
 */
class TimeShiftDialog : LiveListDialog() {
    /**
     * Empty until onStart fills it, so before that there are no rows and selectedRow gives 0.
     */
    private var programs: List<ContentEntity> = emptyList()

    private fun channelId() = LivePresenter.getInstance().currentChannelInfo?.channelId

    override fun onStart() {
        super.onStart()
        val channelId = channelId()
        val cached = PlayBillManager.getInstance().getCachedPrograms(channelId, false)
        if (cached != null) {
            programs = cached
            refresh()
        } else {
            PlayBillManager.getInstance().loadPrograms(channelId) { id, list ->
                view?.post {
                    if (id == channelId() && list != null) {
                        programs = list
                        refresh()
                    }
                }
            }
        }
    }

    override fun title() = LivePresenter.getInstance().currentChannelInfo?.name.orEmpty() + " " + getString(R.string.live_playbill)

    /**
     * For example, "20:00  News  ●" for the programme on now.
     */
    override fun rows() = programs.map { it.start + "  " + it.title + if (isOn(it)) "  ●" else "" }

    /**
     * If no programme is on, indexOfFirst gives -1 and the first row is selected.
     */
    override fun selectedRow() = programs.indexOfFirst { isOn(it) }.coerceAtLeast(0)

    private fun isOn(program: ContentEntity): Boolean {
        val now = System.currentTimeMillis()
        // The end is exclusive: a programme ending at 21:00 is no longer on at exactly 21:00.
        return program.startTime <= now && now < program.endTime
    }

    override fun onRowClick(position: Int) {
        val program = programs.getOrNull(position) ?: return
        val presenter = LivePresenter.getInstance()
        when {
            program.startTime > System.currentTimeMillis() -> ToastUtil.showToast(R.string.live_starting_soon)
            isOn(program) -> {
                // A positive playedDuration replays the current channel; otherwise only a toast
                // shows. The dialog closes either way.
                if (presenter.playedDuration > 0) presenter.playChannelInfo(presenter.currentChannelInfo)
                else ToastUtil.showToast(R.string.live_already_live)
                dismissAllowingStateLoss()
            }
            // Past programmes on a self-built channel only show a toast, and the dialog stays
            // open.
            SelfBuildChecker.isSelfBuild(channelId()) -> ToastUtil.showToast(R.string.live_time_shift_not_support)
            else -> {
                presenter.playAtPosition(program.startTime)
                dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TimeShiftDialog()
    }
}
