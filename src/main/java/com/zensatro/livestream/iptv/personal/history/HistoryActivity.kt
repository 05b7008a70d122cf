/*
 * Shows viewing history in a pager with a VOD page first and, unless live access is restricted, a
 * live page second, with a tab row and a clear button above it, driven mostly by D-pad and Enter
 * keys. setupViews fills the fragment list, and the inner adapter reads that list directly, so
 * list indices and pager positions always match. Clicks and Enter/center keys on a tab move the
 * pager and the selected highlight, while focus changes only update the recorded current choice.
 * D-pad down hands focus to the visible page, pages hand it back through the callback, and the
 * clear button asks the view model to clear whichever history the current page shows.
 */
package com.zensatro.livestream.iptv.personal.history

import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import by.kirich1409.viewbindingdelegate.viewBinding
import app.core.AuthManager
import app.core.BaseHistoryFragment
import app.core.HistoryLiveFragment
import app.core.HistoryVodFragment
import app.core.HistoryViewModel
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.ActivityHistoryBinding

class HistoryActivity : BaseKtActivity(R.layout.activity_history) {

    private val viewModel by viewModels<HistoryViewModel>()
    private val mBinding by viewBinding(ActivityHistoryBinding::bind)
    /**
     * Created at the start of setupViews, but it only reports pages once it is attached to the
     * pager, after the fragment list is filled.
     */
    private lateinit var adapter: HistoryPagerAdapter
    /**
     * Shared with the adapter: index 0 is the VOD page and index 1, when present, is the live
     * page.
     */
    private val fragments = ArrayList<BaseHistoryFragment>()
    /**
     * The tab that was last clicked or focused; its isSelected flag is cleared before another tab
     * takes over.
     */
    private var mCurrentChoiceView: View? = null
    private var mPendingFocusView: View? = null
    /**
     * Kept in step with the pager by onPageSelected; stays null until a page is selected, which
     * the D-pad down handlers allow for.
     */
    private var currentFragment: BaseHistoryFragment? = null;

    // Lets a page hand focus back to the tab row
    private val callback: (Int, Int, View) -> Unit ={position: Int, key: Int, itemView: View->
        when(position){
            // A callback from page 0 with key 1 sends focus to the VOD tab, and page 1 with key 1
            // sends it to the live tab; any other key value is ignored.
            0->{
                if (key == 1)
                    requestVodTabFocus()
            }
            1->{
                if (key == 1)
                    requestLiveTabFocus()
            }
        }
    }

    override fun setupViews() {

        // Read once here, it decides the page count, the live tab's visibility and where D-pad
        // left on the clear button goes.
        val liveRestricted = AuthManager.getInstance().isLiveRestricted()

        adapter = HistoryPagerAdapter(this)

        this.fragments.apply {

            // Uses the page returned by restoredPage when it is not null, otherwise a new
            // fragment, and wires the callback either way so focus can return to the tabs.
            add((restoredPage(0) ?: HistoryVodFragment()).also {
                it.setCallback(callback)
            })

            if (!liveRestricted) {
                add((restoredPage(1) ?: HistoryLiveFragment()).also{
                    it.setCallback(callback)
                })
            }

        }

        // Attached after the list is filled, so getItemCount returns 1 or 2 from the start.
        mBinding.viewPager.adapter = adapter

        mBinding.viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // getOrNull yields null for a position outside the list instead of throwing.
                currentFragment = fragments.getOrNull(position)
            }
        })

        // Page 0 is shown first, so the VOD tab starts out as the selected choice.
        mCurrentChoiceView = mBinding.tabVod

        mCurrentChoiceView?.isSelected = true

        mBinding.tabVod.setOnClickListener{
            mCurrentChoiceView?.isSelected = false
            mBinding.tabVod.isSelected = true
            mPendingFocusView = null
            mCurrentChoiceView = mBinding.tabVod
            mBinding.viewPager.setCurrentItem(0,false)
        }

        if (liveRestricted) {
            mBinding.tabLive.visibility = View.GONE
        } else {
            mBinding.tabLive.setOnClickListener{
                mCurrentChoiceView?.isSelected = false
                mBinding.tabLive.isSelected = true
                mPendingFocusView = null
                mCurrentChoiceView = mBinding.tabLive
                mBinding.viewPager.setCurrentItem(1,false)
            }

            // Gaining focus clears the highlight on the previous choice and on this tab; the
            // highlight comes back only through a click or an Enter/center key.
            mBinding.tabLive.setOnFocusChangeListener { _, hasFocus ->
                if(hasFocus){
                    mCurrentChoiceView?.isSelected = false
                    mBinding.tabLive.isSelected = false
                    mCurrentChoiceView = mBinding.tabLive
                }
            }

            mBinding.tabLive.setOnKeyListener { _, keyCode, event ->

                when(event.action){
                    KeyEvent.ACTION_DOWN -> {
                        when(keyCode){
                            KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER ->{
                                mCurrentChoiceView?.isSelected = false
                                mBinding.tabLive.isSelected = true
                                mPendingFocusView = null
                                mCurrentChoiceView = mBinding.tabLive
                                // This listener is only set when the live tab is shown, so this
                                // resolves to page 1 here.
                                mBinding.viewPager.setCurrentItem(if (mBinding.tabLive.visibility == View.VISIBLE) 1 else 0,false)
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN->{
                                // Focus moves down only into a page that is visible, yet the key
                                // is consumed either way, so focus never leaves the tab by default
                                // search.
                                if(this@HistoryActivity.currentFragment?.isVisible == true) {
                                    this@HistoryActivity.currentFragment?.requestDefaultFocus()
                                }

                                true
                            }
                            // Moving right goes straight to the clear button; returning false lets
                            // the system's own focus search handle the key.
                            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                if(mBinding.tabLive.visibility == View.VISIBLE){
                                    mBinding.btnClear.requestFocus()
                                    true
                                }else
                                    false
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            }

        }

        mBinding.tabVod.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus){
                mCurrentChoiceView?.isSelected = false
                mBinding.tabVod.isSelected = false
                mCurrentChoiceView = mBinding.tabVod
            }
        }

        mBinding.tabVod.setOnKeyListener { _, keyCode, event ->
            when(event.action){
                KeyEvent.ACTION_DOWN-> when(keyCode){
                    KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER -> {
                        mCurrentChoiceView?.isSelected = false
                        mBinding.tabVod.isSelected = true
                        mPendingFocusView = null
                        mCurrentChoiceView = mBinding.tabVod
                        mBinding.viewPager.setCurrentItem(0,false)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if(this@HistoryActivity.currentFragment?.isVisible == true) {
                            this@HistoryActivity.currentFragment?.requestDefaultFocus()
                        }

                        true
                    }
                    // Consumed with no action, so D-pad left never moves focus off the VOD tab.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        true
                    }
                    else -> false
                }
                else -> false
            }
        }

        mBinding.btnClear.setOnClickListener {
            clear()
        }

        mBinding.btnClear.setOnKeyListener { _, keyCode, event ->
            when(event.action){
                KeyEvent.ACTION_DOWN-> when(keyCode){
                    KeyEvent.KEYCODE_DPAD_CENTER,KeyEvent.KEYCODE_ENTER->{
                        // The result of clear() is the listener's result, so the key is consumed
                        // only when the current page is 0 or 1.
                        clear()
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT->{

                        // Goes back to the last tab in the row: the live tab when it exists,
                        // otherwise the VOD tab.
                        if (liveRestricted) {
                            mBinding.tabVod.requestFocus()
                        } else {
                            mBinding.tabLive.requestFocus()
                        }

                        true
                    }
                    else -> false
                }
                else -> false
            }
        }

    }

    /**
     * Picks the history to clear from the pager's current page; with live restricted there is only
     * page 0, so only VOD history can be cleared.
     */
    private fun clear(): Boolean {
        return when(mBinding.viewPager.currentItem){
            0->{
                viewModel.clearVodHistory()
                true
            }
            1->{
                viewModel.clearLiveHistory()
                true
            }
            else -> false
        }
    }

    /**
     * Also records the tab as the current choice, so the next focus or click change clears its
     * highlight.
     */
    fun requestLiveTabFocus(){
        mBinding.tabLive.requestFocus()
        mCurrentChoiceView = mBinding.tabLive
    }

    fun requestVodTabFocus(){
        mBinding.tabVod.requestFocus()
        mCurrentChoiceView = mBinding.tabVod
    }

    /**
     * Hands out the activity's own fragment instances from the shared list instead of creating new
     * ones, so the callback set in setupViews stays on each page.
     */
    inner class HistoryPagerAdapter(activity: BaseKtActivity): FragmentStateAdapter(activity) {

        override fun getItemCount(): Int {
            return fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

    }

}
