/*
 * Concrete episode picker for the player's control layer. It inflates a title plus the two grids,
 * builds their adapters, and sends a click on any episode other than the playing one to
 * ControlWrapper as code 1482 with that episode's eporder. Border listeners move focus between the
 * rows or hand it to topBorderCallback. applyFocusState lets the whole block take focus or blocks
 * it. Becoming visible pushes the detail data's chname into the episode presenter.
 */
package com.zensatro.livestream.iptv.player.vod.control.episode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.leanback.widget.BaseGridView
import app.core.ApiRegistry
import app.core.AdapterWrapper
import app.core.DimenHelper
import app.core.EmptyStatePresenter
import app.core.VodControlEpisodePresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.VodFastEpisodePresenter
import app.core.setVisible
import app.core.isVisibleOnScreen
import com.ralredor.scale.ScaleTextView
import com.jx.global.engine.player.control.ControlWrapper
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R

/**
 * 点播选集视图
 */
class VodControlEpisodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseVodEpisodeView(context, attrs, defStyleAttr) {

    /**
     * 控制wrapper
     */
    var controlWrapper: ControlWrapper? = null

    /**
     * 选集标题
     */
    private val tvEpisodeTitle by lazy { findViewById<ScaleTextView>(R.id.tv_episode_title) }

    /**
     * As a property initializer this runs after the base init but before onFinishInflate, so
     * FastEpisodeAdapter can use it.
     */
    override val fastPresenter = VodFastEpisodePresenter()

    private val episodePresenter = VodControlEpisodePresenter()

    override fun initEpisodeGrid() {
        mEpisodeAdapter = HistoryAdapter(
            EpisodeAdapter((ApiRegistry.widthScale * 44).toInt(), episodePresenter, { _, item ->
                val episode = item as VodInfoData.VideoEpisode
                // Clicking the episode already playing does nothing.
                if (episode.eporder != currPlayEpisodeNum) {
                    controlWrapper?.onChildClick(1482, episode.eporder)
                }
            })
        )
        mGridEpisode?.adapter = AdapterWrapper(mEpisodeAdapter)
        mGridEpisode?.horizontalSpacing = DimenHelper.instance().dp(20)
        // With leanback alignment, the focused item's middle (50%) is held at 30% of the row
        // width, except near either edge.
        mGridEpisode?.windowAlignment = BaseGridView.WINDOW_ALIGN_BOTH_EDGE
        mGridEpisode?.windowAlignmentOffsetPercent = 30f
        mGridEpisode?.itemAlignmentOffsetPercent = 50f

        // Index 1 calls topBorderCallback and index 3 moves focus to the range row. The lambda
        // returns true for every index.
        mGridEpisode?.setOverstepBorderListener { _, _, index ->
            when (index) {
                1 -> {
                    topBorderCallback?.invoke()
                }

                3 -> {
                    mGridFastEpisode?.requestFocus()
                }
            }
            true
        }
    }

    override fun initFastEpisodeGrid() {
        mFastEpisodeAdapter = HistoryAdapter(FastEpisodeAdapter())
        mGridFastEpisode?.adapter = AdapterWrapper(mFastEpisodeAdapter)
        mGridFastEpisode?.horizontalSpacing = DimenHelper.instance().dp(20)

        // Index 1 sends focus back to the episode row.
        mGridFastEpisode?.setOverstepBorderListener { _, _, index ->
            if (index == 1) {
                mGridEpisode?.requestFocus()
            }
            true
        }
    }

    /**
     * Called from the base init: it inflates into this view and resolves both grids before
     * onFinishInflate configures them.
     */
    override fun initLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_vod_control_episode_container, this, true)
        orientation = LinearLayout.VERTICAL
        mGridEpisode = findViewById(R.id.grid_episode)
        mGridFastEpisode = findViewById(R.id.grid_fast_episode)
    }

    /**
     * 应用视图聚焦状态
     */
    fun applyFocusState(isFocus: Boolean, direction: Int) {
        // The title shows only while the block has focus.
        tvEpisodeTitle.setVisible(isFocus)
        isFocusable = isFocus
        if (isFocus) {
            descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            // Entering with FOCUS_UP goes to the range row when it is on screen; every other case
            // goes to the episode row.
            if (direction == View.FOCUS_UP &&
                mGridFastEpisode?.isVisibleOnScreen() == true
            ) {
                mGridFastEpisode?.requestFocus()
                return
            }
            mGridEpisode?.requestFocus()
        } else {
            // Blocking descendants keeps the grids from taking focus while the block is inactive.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            // Falls back to an empty title when detailData is not a VodInfoData.
            episodePresenter.setTitle((controlWrapper?.detailData as? VodInfoData)?.chname.orEmpty())
        }
    }

    inner class FastEpisodeAdapter : PresenterRowAdapter() {
        init {
            // Each construction replaces the click listener on the single fastPresenter. A click
            // selects the range and scrolls the episode row to its first episode, e.g. startIndex
            // 21 → position 21.
            fastPresenter.clickListener = { _, item ->
                val fastItem = item as VodFastEpisodeData
                selectFastEpisode(fastItem.startIndex)
                setEpisodeViewNextFocus(fastItem.startIndex - 1)
            }
            addClassPresenter(VodFastEpisodeData::class.java, fastPresenter)
            // Spacer width matches the episode row's spacers.
            addClassPresenter(Empty60Type::class.java, EmptyStatePresenter((ApiRegistry.widthScale * 44).toInt(), 0))
        }
    }
}
