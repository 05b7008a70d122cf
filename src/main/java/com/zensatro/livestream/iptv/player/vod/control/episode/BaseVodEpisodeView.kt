/*
 * Drives a two-row episode picker: one row lists every episode, the other lists page ranges of
 * episodes, and each row's adapter holds an Empty60Type spacer at both ends, so position =
 * zero-based index + 1. setEpisodeData stores the list, recomputes the shared PAGE_SIZE, refills
 * or rebinds the episode row, scrolls to the playing episode, and then rebuilds the range row
 * through refreshFastEpisodes. Focusing an episode calls selectFastEpisode, so the range row
 * follows. initLayout runs from init, before subclass property initializers.
 */
package com.zensatro.livestream.iptv.player.vod.control.episode

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.core.BaseEpisodeAdapter
import app.core.ClickableItemBase
import app.core.EmptyStatePresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.calcEpisodePageSize
import app.core.setVisible
import com.ralredor.scale.ScaleLinearLayout
import com.ralredor.tvrecyclerview.widget.TvHorizontalGridView
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData
import com.zensatro.livestream.iptv.common.bean.VodInfoData

abstract class BaseVodEpisodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Adapter content is spacer, episodes, spacer, so episode number n sits at position n.
     */
    var mGridEpisode: TvHorizontalGridView? = null//集选择

    var mGridFastEpisode: TvHorizontalGridView? = null//快速选集

    var mFastEpisodeAdapter: HistoryAdapter? = null
    var mEpisodeAdapter: HistoryAdapter? = null

    /**
     * Set by setEpisodeData; refreshFastEpisodes dereferences it with !!, so it needs a prior
     * non-null setEpisodeData.
     */
    private var episodes: List<VodInfoData.VideoEpisode>? = null

    var topBorderCallback: (() -> Unit)? = null
    var bottomBorderCallback: (() -> Unit)? = null

    /**
     * 快速选集
     */
    private val fastEpisodes = ArrayList<VodFastEpisodeData>()

    /**
     * 当前播放集数
     */
    var currPlayEpisodeNum: Int = 1

    /**
     * 当前快速选集选中下标
     */
    var currFastEpisodeSelectedIndex = -1

    init {
        initLayout()
    }

    /**
     * EpisodeAdapter clears this presenter's selection and selects the new range item when focus
     * moves into a different range.
     */
    abstract val fastPresenter: BaseEpisodeAdapter

    open fun initLayout() {}

    open fun initEpisodeGrid() {}

    open fun initFastEpisodeGrid() {}

    /** Lets the rows take focus (from the given direction), or blocks them. */
    open fun setFocusEnable(focusable: Boolean, direction: Int) {}

    /**
     * The +1 skips the leading spacer; posting defers the move until after any pending layout from
     * a just-refilled adapter.
     */
    private fun setFastEpisodeViewNextFocus(index: Int) {
        mGridFastEpisode?.post {
            mGridFastEpisode?.setSelectedPosition(index + 1)
            mGridFastEpisode?.scrollToPosition(index + 1)
        }
    }

    /**
     * Takes a zero-based index, e.g. episode 5 → index 4 → position 5.
     */
    fun setEpisodeViewNextFocus(index: Int) {
        mGridEpisode?.post {
            mGridEpisode?.setSelectedPosition(index + 1)
            mGridEpisode?.scrollToPosition(index + 1)
        }
    }

    /**
     * 构造快速选集集合
     */
    fun buildFastEpisodes(pageCount: Int, totalCount: Int) {
        // Example with PAGE_SIZE 20 and totalCount 45: pageCount 3 gives 1–20, 21–40, 41–45. Case
        // 0 is matched first, so a single page would end at PAGE_SIZE. pageCount must be at least
        // 1, or last() throws.
        fastEpisodes.clear()
        for (i in 0 until pageCount) {
            val item = when (i) {
                0 -> {
                    VodFastEpisodeData(startIndex = 1, endIndex = PAGE_SIZE)
                }

                pageCount - 1 -> {
                    VodFastEpisodeData(startIndex = (PAGE_SIZE * (pageCount - 1)) + 1, endIndex = totalCount)
                }

                else -> {
                    VodFastEpisodeData(startIndex = PAGE_SIZE * i + 1, endIndex = PAGE_SIZE * (i + 1))
                }
            }
            // Index within fastEpisodes, i.e. adapter position minus one.
            item.position = i
            fastEpisodes.add(item)
        }
        // Only the final range is flagged.
        fastEpisodes.last().lastOne = true
    }

    /**
     * 选中快速选集
     */
    fun selectFastEpisode(index: Int): VodFastEpisodeData? {
        // index is a one-based episode number, matched against inclusive ranges. If no range
        // contains it, every flag is cleared, selectedIndex stays 0 and null is returned.
        var selected: VodFastEpisodeData? = null
        var selectedIndex = 0
        fastEpisodes.forEachIndexed { index1, item ->
            if (index in item.startIndex..item.endIndex) {
                selected = item
                item.selected = true
                selectedIndex = index1
            } else {
                item.selected = false
            }
        }

        // Returning null when the range is unchanged lets callers skip reselecting. With the
        // ranges above, 27 maps to index 1, scrolls to position 2 and returns 21–40 only if 1 was
        // not already current.
        if (selectedIndex == currFastEpisodeSelectedIndex) {
            return null
        }
        currFastEpisodeSelectedIndex = selectedIndex
        setFastEpisodeViewNextFocus(selectedIndex)
        return selected
    }

    /**
     * Ceiling division: 45 → 3, 40 → 2, 0 → 0.
     */
    fun pageCount(totalCount: Int): Int {
        return if (totalCount % PAGE_SIZE == 0) {
            totalCount / PAGE_SIZE
        } else {
            totalCount / PAGE_SIZE + 1
        }
    }

    fun refreshFastEpisodes() {
        val totalCount = episodes!!.size
        val pageCount = pageCount(totalCount)
        // A single page hides the range row without rebuilding it.
        if (pageCount == 1) {
            mGridFastEpisode?.setVisible(false, false)
            return
        }
        mGridFastEpisode?.setVisible(true)
        buildFastEpisodes(pageCount, totalCount)
        mFastEpisodeAdapter?.clear()
        mFastEpisodeAdapter?.add(Empty60Type())
        mFastEpisodeAdapter?.addAll(fastEpisodes)
        mFastEpisodeAdapter?.add(Empty60Type())
        // After setEpisodeData resets the index to -1, this always marks and scrolls to the
        // playing episode's range.
        selectFastEpisode(currPlayEpisodeNum)
    }

    /**
     * The grids found in initLayout get their adapters here, once inflation from XML completes.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initEpisodeGrid()
        initFastEpisodeGrid()
    }

    open fun setEpisodeData(currPlayEpisode: Int, episodeList: List<VodInfoData.VideoEpisode>?) {
        // Resetting to -1 makes the next selectFastEpisode count as a change.
        currFastEpisodeSelectedIndex = -1
        currPlayEpisodeNum = currPlayEpisode
        episodes = episodeList
        // An empty or null list is stored but leaves both rows' adapters untouched.
        if (episodeList.isNullOrEmpty()) {
            return
        }
        // PAGE_SIZE lives in the companion object, so this overwrites it for every instance.
        PAGE_SIZE = episodes!!.size.calcEpisodePageSize()
        val episodesAdded = mEpisodeAdapter?.items()
        // The adapter items minus the two spacers are compared with the new list. If they are
        // equal, the items are only rebound instead of cleared and re-added.
        if (episodesAdded.isNullOrEmpty() || episodesAdded.drop(1).dropLast(1) != episodes) {
            mEpisodeAdapter?.clear()
            mEpisodeAdapter?.add(Empty60Type())
            mEpisodeAdapter?.addAll(episodes!!)
            mEpisodeAdapter?.add(Empty60Type())
        } else {
            mEpisodeAdapter?.notifyRangeChanged(1, mEpisodeAdapter?.items()!!.size - 1)
        }

        // Episode number n → index n-1 → position n.
        setEpisodeViewNextFocus(currPlayEpisodeNum - 1)
        refreshFastEpisodes()
    }

    inner class EpisodeAdapter(width: Int, itemPresenter: ClickableItemBase, episodeClick: (View, Any) -> Unit) :
        PresenterRowAdapter() {
        init {
            itemPresenter.clickListener = { view, item -> episodeClick(view, item) }
            itemPresenter.focusChangeListener = { _, item, hasFocus ->
                if (hasFocus) {
                    // Moving focus onto another range selects that range's item. Its view is
                    // looked up at currFastEpisodeSelectedIndex + 1 because of the spacer.
                    val episode = item as VodInfoData.VideoEpisode
                    selectFastEpisode(episode.eporder)?.let {
                        fastPresenter.clearSelection()
                        fastPresenter.select(it, mGridFastEpisode?.layoutManager?.findViewByPosition((currFastEpisodeSelectedIndex + 1)))
                    }
                }
            }
            addClassPresenter(VodInfoData.VideoEpisode::class.java, itemPresenter)
            addClassPresenter(Empty60Type::class.java, EmptyStatePresenter(width, 0))
        }
    }

    companion object {
        /**
         * Holds 20 until the first setEpisodeData replaces it with calcEpisodePageSize of the list
         * size.
         */
        var PAGE_SIZE = 20
    }

}
