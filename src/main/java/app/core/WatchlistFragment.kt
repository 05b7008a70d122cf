/*
 * Hosts a two-page personal area driven by a TV remote. There is a pager with a first tab and,
 * unless the account is restricted, a second tab, each backed by a child panel. initView builds
 * the panel list, hands each panel the shared view model and panelCallback, and wires the tab
 * focus, click and key listeners that switch pages. Focus is tracked in two fields: lastFocus
 * holds the last tab that was focused or clicked, and pendingFocus holds a view a panel asked to
 * return to. onFocusComing, onResume and panelCallback read these fields to put focus back.
 */
package app.core

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.zensatro.livestream.iptv.personal.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WatchlistFragment : IntBackedBase(R.layout.per_fragmet_personal_home) {

    private val viewModel by viewModels<WatchlistViewModel>()
    /**
     * Set whenever a tab gains focus or is clicked. Focus returns here when there is no pending
     * view.
     */
    private var lastFocus: View? = null
    private var currentFragment: FocusablePanel? = null
    private var tabAdapter: TabAdapter? = null
    /**
     * Cleared whenever a tab gains focus or is clicked. onFocusComing prefers it over lastFocus.
     */
    private var pendingFocus: View? = null
    /**
     * Pages in pager order: the first panel at 0, and the second at 1 only when the account is not
     * restricted. TabAdapter reads its size and items.
     */
    private var fragments: ArrayList<FocusablePanel> = arrayListOf()

    private val keyListener = View.OnKeyListener { view, keyCode, keyEvent ->
        onTabKey(
            view,
            keyCode,
            keyEvent
        )
    }

    // Called by the pages with (source, action, view): action 0 remembers the view and leaves the page,
    // action 1 moves the focus back to a tab.
    private val panelCallback =
        fun(source: Int, action: Int, view: View?): Unit {
            when (source) {
                0 -> {
                    if (action == 1) focusFirstTab()
                    if (action == 0) requestFocusOnView(view)
                }
                1 -> {
                    if (action == 1) focusSecondTab()
                    if (action == 0) requestFocusOnView(view)
                }
                // Source 1232 stores the view for action 0 like the others, but for action 1 it
                // restores lastFocus instead of a fixed tab.
                1232 -> {
                    if (action == 0) requestFocusOnView(view)
                    if (action == 1) requestFocusOnLastView()
                }
            }
        }

    /**
     * Calls onFocusLeave before storing the view, so the next onFocusComing requests focus on this
     * view first.
     */
    private fun requestFocusOnView(view: View?): Unit {
        onFocusLeave()
        pendingFocus = view
    }

    private fun requestFocusOnLastView(): Unit {
        lastFocus?.requestFocus()
    }

    /**
     * Records the tab in lastFocus so that later returns to this fragment land on it again.
     */
    private fun focusSecondTab(): Unit {
        binding.liveTab.requestFocus()
        lastFocus = binding.liveTab
    }

    private fun focusFirstTab(): Unit {
        binding.vodTab.requestFocus()
        lastFocus = binding.vodTab
    }

    private fun dispatchFragmentClick(index: Int) {
        onFragmentViewClick(index)
    }

    /**
     * Every DPAD_DOWN press is consumed, even when no panel is visible, so the system's own focus
     * search for that key never runs. A visible panel gets onBind instead, and the tab stays
     * marked selected.
     */
    private fun onTabKey(view: View, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (currentFragment?.isVisible == true) {
                    currentFragment?.onBind()
                    view.isSelected = true
                }
                return true
            }

            // DPAD_LEFT is consumed only on the first tab, where it stores that tab as the pending
            // focus. Elsewhere, and for key-up events, the method returns false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (view == binding.vodTab) {
                    requestFocusOnView(binding.vodTab)
                    return true
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()

        val isHideLive = !AuthManager.getInstance().isRestricted() &&
                ChannelSettingsManager.getInstance().hasSecondTabChange()
        // Resuming moves focus back only when the device state is 4 and a tab setting changed.
        // Focus goes to lastFocus, or else to the first tab.
        if (DeviceState.getInstance().getState() == 4) {
            if (ChannelSettingsManager.getInstance().hasFirstTabChange() || isHideLive) {
                if (lastFocus != null) {
                    lastFocus!!.requestFocus()
                } else {
                    binding.vodTab.requestFocus()
                }
            }
        }
    }

    /**
     * Built from requireView, which throws when the fragment has no view, so use it only while the
     * view exists.
     */
    private val binding by bindFragmentView { fragment: Fragment -> LiveVodTabsBinding.bind(fragment.requireView()) }
    override fun getPageName(): String = "watchlist"
    override fun initView(view: View) {
        val isRestricted = AuthManager.getInstance().isRestricted()
        tabAdapter = TabAdapter(this)
        // Clearing first keeps the list from growing when the view is created again.
        fragments.clear()
        fragments.add(PersonalVodFragment().also {
            it.callback = panelCallback
            it.viewModel = viewModel
            it.clickListener = View.OnClickListener {
                dispatchFragmentClick(0)
            }
        })

        if (!isRestricted) {
            fragments.add(PersonalFavoriteFragment().also {
                it.callback = panelCallback
                it.viewModel = viewModel
                it.clickListener = View.OnClickListener {
                    dispatchFragmentClick(1)
                }
            })
        }

        binding.viewPager.let {
            it.adapter = tabAdapter
            // The limit is 1 with a single page and 2 with two, so no page is dropped while
            // another is shown.
            it.offscreenPageLimit = if (isRestricted) 1 else 2
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // getOrNull leaves currentFragment null for a position past the list, and onTabKey
                // then treats it as having no visible panel.
                currentFragment = fragments.getOrNull(position)
            }
        })

        binding.vodTab.setOnClickListener {
            onFirstTabClick()
        }
        binding.vodTab.setOnFocusChangeListener { tab, hasFocus ->
            if (hasFocus) {
                // Focusing a tab switches the page without animation and clears isSelected. A
                // click sets isSelected, and DPAD_DOWN sets it again when moving into a panel.
                tab.isSelected = false
                binding.viewPager.setCurrentItem(0, false)
                pendingFocus = null
                lastFocus = tab
            }
        }
        binding.vodTab.setOnKeyListener(keyListener)

        if (isRestricted) {
            // Restricted accounts hide the second tab and give it no listeners, which matches the
            // single page in fragments.
            binding.liveTab.visibility = View.GONE
        } else {
            binding.liveTab.setOnClickListener {
                onSecondTabClick()
            }
            binding.liveTab.setOnFocusChangeListener { tab, hasSelected ->
                if (hasSelected) {
                    tab.isSelected = false
                    binding.viewPager.setCurrentItem(1, false)
                    pendingFocus = null
                    lastFocus = tab
                }
            }
            binding.liveTab.setOnKeyListener(keyListener)
        }
    }

    private fun onFirstTabClick(): Unit {
        binding.vodTab.isSelected = true
        binding.liveTab.isSelected = false
        binding.viewPager.setCurrentItem(0, false)
        pendingFocus = null
        lastFocus = binding.vodTab
    }

    private fun onSecondTabClick(): Unit {
        binding.liveTab.isSelected = true
        binding.vodTab.isSelected = false
        binding.viewPager.setCurrentItem(1, false)
        pendingFocus = null
        lastFocus = binding.liveTab
    }

    override fun onFocusComing(int: Int): Boolean {
        // Order of preference: a pending panel view, then the last tab, then a delayed focus on
        // the first tab. Every branch reports the focus as taken.
        if (pendingFocus != null) {
            pendingFocus!!.requestFocus()
            return true
        } else if (lastFocus != null) {
            lastFocus!!.requestFocus()
            return true
        } else {
            // Nothing focused yet: wait a moment, then focus the first tab.
            lifecycleScope.launch {
                delay(200L)
                // The fragment may no longer be visible after the delay, and in that case the
                // request is skipped.
                if (!this@WatchlistFragment.isVisible) return@launch
                binding.vodTab.requestFocus()
            }
            return true
        }
    }

    inner class TabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the prebuilt panel instances rather than new ones, so each entry must also
            // be a Fragment for the cast to succeed.
            return fragments[position] as Fragment
        }
    }
}
