/*
 * Builds a two-row episode picker inside this vertical layout, with a main episode grid and a
 * fast-selection grid of ranges below it. When a grid runs past an edge, its overstep listener
 * either moves focus to the other grid or hands off through the top and bottom border callbacks.
 * Focusing or clicking a fast-selection item points the episode grid's next focus at that range's
 * startIndex - 1. Both grid setup methods use the grid fields that initLayout assigns, and every
 * call on them is null-safe, so setup is silently skipped while those fields are null.
 */
package com.zensatro.livestream.iptv.player.vod.control.episode

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.leanback.widget.BaseGridView
import app.core.AdapterWrapper
import app.core.ApiRegistry
import app.core.DimenHelper
import app.core.EmptyPresenter
import app.core.EpisodePresenter
import app.core.VodFloatEpisodePresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.isViewVisible
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData
import com.zensatro.livestream.iptv.player.R

/**
 * Vod列表横向列表
 */
class VodFloatEpisodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseVodEpisodeView(context, attrs, defStyle) {

    /**
     * 点击监听
     */
    var episodeClickListener: ((View, Any) -> Unit)? = null

    /**
     * 分集Item
     */
    private val chnameHolder = VodFloatEpisodePresenter()

    /**
     * 分集快速选择
     */
    override val fastPresenter = EpisodePresenter()

    override fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_vod_float_episode_container, this, true)
        orientation = VERTICAL
        mGridEpisode = findViewById(R.id.grid_episode)
        mGridFastEpisode = findViewById(R.id.grid_fast_episode)
    }

    override fun initFastEpisodeGrid() {
        // The adapter is kept in mFastEpisodeAdapter and also wrapped again for the grid, so later
        // updates can go through the stored reference.
        this.mFastEpisodeAdapter = HistoryAdapter(FastEpisodeAdapter())
        mGridFastEpisode?.adapter = AdapterWrapper(mFastEpisodeAdapter)
        mGridFastEpisode?.disableItemAnimator()
        mGridFastEpisode?.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE)
        mGridFastEpisode?.setWindowAlignmentOffsetPercent(19f)
        // The lambda returns true for every direction, including any the when does not match.
        mGridFastEpisode?.setOverstepBorderListener { _, _, direction ->
            when (direction) {
                1 -> {
                    mGridEpisode?.requestFocus()
                }
                3 -> {
                    bottomBorderCallback?.invoke()
                }
            }
            true
        }
        // 设置焦点变化监听
        fastPresenter.setFocusChangeListener { _, item, focused ->
            if (focused) {
                val data = item as VodFastEpisodeData
                // The focus target is one below startIndex, so a range with startIndex 11 aims
                // next focus at 10.
                setEpisodeViewNextFocus(data.startIndex - 1)
            }
        }
    }

    override fun initEpisodeGrid() {
        // Item size is 40 scaled by the width scale and truncated, so a scale of 1.5 gives 60.
        this.mEpisodeAdapter = HistoryAdapter(EpisodeAdapter(
            (ApiRegistry.getWidthScale() * 40).toInt(), chnameHolder) { view, item ->
            episodeClickListener?.invoke(view, item)
        })
        mGridEpisode?.adapter = AdapterWrapper(mEpisodeAdapter)
        mGridEpisode?.disableItemAnimator()
        mGridEpisode?.horizontalSpacing = DimenHelper.getInstance().scaleSize(20)
        // Both-edge alignment keeps the focused item 30 percent in from the window edge, measured
        // at the item's centre because of the 50 percent item offset.
        mGridEpisode?.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE)
        mGridEpisode?.setWindowAlignmentOffsetPercent(30f)
        mGridEpisode?.setItemAlignmentOffsetPercent(50f)
        mGridEpisode?.setOverstepBorderListener { _, _, direction ->
            when (direction) {
                1 -> {
                    topBorderCallback?.invoke()
                }
                3 -> {
                    // Past edge 3, focus goes to the fast grid only while it is visible; otherwise
                    // control leaves through the bottom callback.
                    if (mGridFastEpisode?.isViewVisible() == true) mGridFastEpisode?.requestFocus()
                    else bottomBorderCallback?.invoke()
                }
            }
            true
        }
    }

    /**
     * [dispatchKeyEvent]
     *
     * 快速选集有焦点时忽略长按产生的重复按键
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only repeats are consumed, so the first press (repeatCount 0) still reaches the fast
        // grid.
        if (mGridFastEpisode?.hasFocus() == true && event.repeatCount > 0) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    inner class FastEpisodeAdapter : PresenterRowAdapter() {
        init {
            // The click handler is installed on the shared fastPresenter, the same instance whose
            // focus listener is set in initFastEpisodeGrid.
            fastPresenter.setClickListener { _, item ->
                val data = item as VodFastEpisodeData
                // Selection uses startIndex itself, while the focus target uses startIndex - 1,
                // matching the focus listener.
                selectFastEpisode(data.startIndex)
                setEpisodeViewNextFocus(data.startIndex - 1)
            }
            setPresenter(VodFastEpisodeData::class.java, fastPresenter)
            setPresenter(Empty60Type::class.java, EmptyPresenter(60, 0))
        }
    }

    override fun setFocusEnable(focusable: Boolean, direction: Int) {
        setFocusable(focusable)
        if (focusable) {
            // Focus-after-descendants lets a child grid take focus before this view does.
            descendantFocusability = FOCUS_AFTER_DESCENDANTS
            // 从下方向上移入时优先聚焦快速选集
            if (direction == FOCUS_UP && mGridFastEpisode?.isViewVisible() == true) {
                mGridFastEpisode?.requestFocus()
                return
            }
            mGridEpisode?.requestFocus()
        } else {
            // Blocking descendants stops either grid from taking focus while this view is
            // disabled.
            descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        }
    }

    fun setChname(value: String?) {
        // Forwarded to the item presenter that the episode adapter was built with.
        chnameHolder.setChname(value)
    }
}
