package app.core

import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.common.model.bean.ChannelGroups

/**
 * The channel list of the full-screen live page: the channels of one group of the live page, the
 * playing channel's group first; left and right go to the previous and the next group. OK tells
 * the listener the channel chosen and closes the list.
 */
class ChannelChooseDialog : LiveListDialog() {
    fun interface OnChannelSelectListener {
        fun onChannelSelected(card: Card)
    }

    private var listener: OnChannelSelectListener? = null
    private var groupIndex = -1

    fun setOnChannelSelectListener(listener: OnChannelSelectListener) {
        this.listener = listener
    }

    private fun groups(): List<ChannelGroups> =
        AdConfigManager.getCachedLivePage()?.channelGroups.orEmpty().filter { !it.channels.isNullOrEmpty() }

    private fun playingId() = LivePresenter.getInstance().currentChannelInfo?.channelId

    private fun group(): ChannelGroups? {
        val groups = groups()
        if (groupIndex !in groups.indices) {
            groupIndex = groups.indexOfFirst { g -> g.channels.any { it.id.toString() == playingId() } }.coerceAtLeast(0)
        }
        return groups.getOrNull(groupIndex)
    }

    override fun title() = group()?.name.orEmpty()

    override fun rows() = group()?.channels.orEmpty().map { it.name.orEmpty() }

    override fun selectedRow() = group()?.channels.orEmpty().indexOfFirst { it.id.toString() == playingId() }.coerceAtLeast(0)

    override fun onSideKey(right: Boolean): Boolean {
        val count = groups().size
        if (count == 0) return false
        groupIndex = (groupIndex + (if (right) 1 else count - 1)) % count
        refresh()
        return true
    }

    override fun onRowClick(position: Int) {
        group()?.channels?.getOrNull(position)?.let { listener?.onChannelSelected(it) }
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        groupIndex = -1
    }

    companion object {
        @JvmStatic
        fun newInstance() = ChannelChooseDialog()
    }
}
