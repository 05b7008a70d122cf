package app.core

import android.view.View
import android.view.KeyEvent
import androidx.lifecycle.lifecycleScope
import com.ralredor.tvrecyclerview.widget.TvHorizontalGridView
import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.util.LocalPlayHistoryManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The signed-in user's own home (tab 10): titles to continue watching and the channels watched
 * lately, from this device's play history. LEFT past a row's first card returns to the menu.
 */
class IndexHomeFragment : IntBackedBase(R.layout.fragment_index_home) {

    private val vodAdapter = HistoryAdapter(PlayHistoryPresenter())
    private val liveAdapter = HistoryAdapter(PlayHistoryAdapter())
    private lateinit var vodGrid: TvHorizontalGridView
    private lateinit var liveGrid: TvHorizontalGridView
    private lateinit var vodEmpty: View
    private lateinit var liveRow: View

    override fun getPageName(): String = "index_home"

    override fun initView(view: View) {
        vodGrid = view.findViewById(R.id.grid_vod_history)
        liveGrid = view.findViewById(R.id.grid_live_history)
        vodEmpty = view.findViewById(R.id.tv_vod_empty)
        liveRow = view.findViewById(R.id.ll_live_history)
        for ((grid, adapter) in listOf(vodGrid to vodAdapter, liveGrid to liveAdapter)) {
            grid.adapter = AdapterWrapper(adapter)
            grid.setHorizontalSpacing(DimenHelper.getInstance().scaleWidth(24))
            grid.setOverstepBorderListener { _, _, direction -> leaveIf(direction == 0) }
        }
        vodEmpty.setOnKeyListener { _, keyCode, event ->
            leaveIf(event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        }
    }

    override fun initData() = load()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) load()
    }

    private fun leaveIf(left: Boolean): Boolean {
        if (left) onFocusLeave()
        return left
    }

    /** Live rows are left out where live is off for this user. */
    private fun load() {
        val history = LocalPlayHistoryManager.getInstance()
        vodAdapter.setItems(history.vodHistoryList)
        vodGrid.visibility = if (vodAdapter.size() > 0) View.VISIBLE else View.GONE
        vodEmpty.visibility = if (vodAdapter.size() > 0) View.GONE else View.VISIBLE
        liveAdapter.setItems(if (UserSession.getInstance().isLiveDisabled()) null else history.liveHistoryList)
        liveRow.visibility = if (liveAdapter.size() > 0) View.VISIBLE else View.GONE
    }

    override fun onFocusComing(direction: Int): Boolean {
        // The tab may be being added: the focus goes in a moment later.
        lifecycleScope.launch {
            delay(200L)
            if (isVisible) (if (vodGrid.visibility == View.VISIBLE) vodGrid else vodEmpty).requestFocus()
        }
        return true
    }
}
