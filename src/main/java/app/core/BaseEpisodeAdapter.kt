package app.core

import android.view.View
import com.zensatro.livestream.iptv.common.bean.VodFastEpisodeData

/**
 * Presenter of the VOD episode rows: an episode is shown by its title for a variety show (综艺),
 * by its number otherwise; a range row keeps one selected range.
 */
abstract class BaseEpisodeAdapter : ClickableItemBase() {
    private var chname: String? = null

    /** The title's kind (chname), which decides the episode mode. */
    fun setTitle(title: String?) {
        chname = title
    }

    fun setChname(title: String?) = setTitle(title)

    fun isEpInfoMode(): Boolean = chname == "综艺" || chname == "綜藝"

    fun focusListener() = focusChangeListener

    open fun clearSelection() {}

    /** Marks the range selected; target is its item view, when laid out. */
    fun select(data: VodFastEpisodeData, target: View?) = selectEpisode(data, target)

    open fun selectEpisode(data: VodFastEpisodeData, target: View?) = restoreSelection(data, target)

    open fun restoreSelection(data: VodFastEpisodeData, target: View?) {}
}
