package app.core

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import com.zensatro.livestream.iptv.sport.bean.SportHomeHotBean

/**
 * A row of matches (hot matches, focus matches) on the sport home. boardCallback hears LEFT on the
 * first match (consumed) and UP (which the grid then moves on).
 */
class SportHomeHotPresenter(private val boardCallback: (View?, Int) -> Unit) : ViewHolderBase() {

    override fun onCreate(parent: ViewGroup): BaseViewHolder {
        val grid = HorizontalGridView(parent.context)
        grid.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300)
        grid.setPadding(150, 0, 150, 0)
        grid.clipToPadding = false
        grid.setOnKeyInterceptListener { event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyInterceptListener false
            val focused = grid.focusedChild
            when {
                event.keyCode == KeyEvent.KEYCODE_DPAD_UP -> boardCallback(focused, KeyEvent.KEYCODE_DPAD_UP)
                event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && focused != null && grid.getChildAdapterPosition(focused) == 0 -> {
                    boardCallback(focused, KeyEvent.KEYCODE_DPAD_LEFT)
                    return@setOnKeyInterceptListener true
                }
            }
            false
        }
        return BaseViewHolder(grid)
    }

    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        val adapter = HistoryAdapter(SportHomeRaceAdapter())
        adapter.setItems((item as SportHomeHotBean).matchItemList)
        (holder.view as HorizontalGridView).adapter = AdapterWrapper(adapter)
    }
}

/** The blank closing row of the sport home. */
class SportHomeBottomPresenter : EmptyPresenter(1, 120)
