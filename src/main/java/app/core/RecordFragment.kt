package app.core

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.sport.streamflixtv.brave.retreat.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The main screen's history tab (5): hosts the local play history page (PersonalHistoryVodFragment).
 * LEFT past the page returns to the menu and the next visit lands on the same card; the empty
 * page's button asks the activity for the home tab (index 0).
 */
class RecordFragment : IntBackedBase(R.layout.fragment_record) {

    private val viewModel by viewModels<PersonalViewModel>()
    private val page = PersonalHistoryVodFragment()
    private var pendingFocus: View? = null

    override fun getPageName(): String = "record"

    override fun initView(view: View) {
        page.viewModel = viewModel
        // (source, direction, view): direction 0 is LEFT out of the page.
        page.onKeyNavigate = { _, direction, focused ->
            if (direction == 0) {
                pendingFocus = focused
                onFocusLeave()
            }
        }
        page.clickListener = View.OnClickListener { onFragmentViewClick(0) }
        childFragmentManager.beginTransaction().replace(R.id.fl_record_page, page).commitNow()
    }

    override fun onFocusComing(direction: Int): Boolean {
        val view = pendingFocus
        pendingFocus = null
        if (view != null && view.isShown) {
            view.requestFocus()
        } else {
            // A first visit: the tab and its page are being added, so the focus goes in a moment later.
            lifecycleScope.launch {
                delay(200L)
                page.onBind()
            }
        }
        return true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Played since the last visit: the page reloads the history.
        if (!hidden) page.onUnbindView()
    }
}
