/*
 * Hosts two child fragments, explore and search, in fl_content and shows one at a time by hiding
 * both and then showing or adding the chosen one in a single transaction. Two tab views,
 * searchLayout and searchText, pick the child on center or enter and pass focus down to it.
 * currentFragment records the chosen child and receives incoming focus and key-down events first.
 * When focus arrives while this fragment is hidden, the request is retried until it becomes
 * visible.
 */
package app.core

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zensatro.livestream.iptv.search.R
import com.zensatro.livestream.iptv.search.databinding.FragmentSearchHomeBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchHomeFragment : BaseContainerFragment(R.layout.fragment_search_home) {
    private val mBinding: FragmentSearchHomeBinding by viewBinding(FragmentSearchHomeBinding::bind)
    /**
     * Set before the transaction commits, so it names the requested child even while the switch is
     * still pending.
     */
    private var currentFragment: BaseFragment? = null
    private var searchFragment: SearchFragment? = null
    private var exploreFragment: ExploreFragment? = null
    private var focusView: View? = null


    override fun initView(view: View) {
        // The explore child is the default shown when the view is created.
        showExploreFragment()
        // Only key-down is handled; every other action falls through unconsumed.
        mBinding.searchLayout.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // 在这个布局下切换显示的Fragment
                    showExploreFragment()
                    focusView = v
                    return@setOnKeyListener true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    onFocusLeave()
                    return@setOnKeyListener true
                }


                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // 将焦点交给当前子Fragment
                    currentFragment?.onFocusComing(View.FOCUS_UP)
                    return@setOnKeyListener true
                }

            }
            return@setOnKeyListener false
        }

        mBinding.searchText.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                    // 在这个布局下显示SearchFragment
                    showSearchFragment()
                    focusView = v
                    return@setOnKeyListener true
                }

                // Consumed so that right does nothing on the search tab, matching the right-key
                // handling in the panels.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // 不允许横向切换
                    return@setOnKeyListener true
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    // 将焦点交给当前子Fragment
                    currentFragment?.onFocusComing(View.FOCUS_UP)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

    }

    // 根据当前显示的子Fragment，让对应的标签获取焦点
    fun requestTabFocus() {
        // A null currentFragment is not a SearchFragment, so the explore tab gets focus in that
        // case.
        if (currentFragment is SearchFragment) {
            mBinding.searchText.requestFocus()
        } else {
            mBinding.searchLayout.requestFocus()
        }
    }

    override fun onFocusComing(direction: Int): Boolean {
        // While hidden, this re-calls itself every 100 ms on the main dispatcher and returns
        // false, so the caller sees failure even if a later retry succeeds.
        if (!isVisible) {
            lifecycleScope.launch(AppDispatchers.main) {
                delay(100L)
                onFocusComing(direction)
            }
            return false
        }
        //此fragment仅负责前两个child,至于下发的次级child自有处理方式
        if (currentFragment?.onFocusComing(direction) == true) return true

        if (currentFragment is SearchFragment) {
            mBinding.searchText.requestFocus();
        } else {

            mBinding.searchLayout.requestFocus();

        }
        return true
    }

    override fun onHandleKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Key-up events skip the child and go straight to the base handler.
            if (currentFragment?.onHandleKeyEvent(event) == true) return true
        }
        return super.onHandleKeyEvent(event)
    }

    /***
     * 隐藏子Fragment
     */
    private fun hideFragment(t: FragmentTransaction) {
        exploreFragment?.let {
            t.hide(it)
        }
        searchFragment?.let {
            t.hide(it)
        }
    }

    fun showSearchFragment(shouldFocusSearch: Boolean = false) {
        val transaction = childFragmentManager.beginTransaction()
        hideFragment(transaction)
        // 如果Fragment不存在，则创建并添加
        if (searchFragment == null) {
            searchFragment = SearchFragment()
            searchFragment?.setFragmentCallback(object : SelectionListener {
                override fun onIndexChanged(index: Int) {

                }

                override fun onReset() {
                    onFocusLeave()
                }
            })
            transaction.add(R.id.fl_content, searchFragment!!, "SearchFragment")
        } else {
            // 否则显示Fragment
            searchFragment?.clearSearch()
            transaction.show(searchFragment!!)
        }
        currentFragment = searchFragment
        // Deferred to commit so the child is attached and shown before its focus is refreshed.
        transaction.runOnCommit {
            handleSearchFragmentSwitch(shouldFocusSearch)
        }
        transaction.commit()
    }

    private fun handleSearchFragmentSwitch(shouldFocusSearch: Boolean) {
        searchFragment?.scheduleFocusRefresh()
        if (shouldFocusSearch) {
            // Waits 150 ms after commit before asking for voice input; if the child has no view
            // yet, nothing is scheduled.
            searchFragment?.view?.postDelayed({
                requestSearchInputFocus()
            }, 150L)
        }
    }

    private fun requestSearchInputFocus() {
        searchFragment?.requestVoiceInput()
    }

    fun updateSearchVisibility() {
        // Example: a logged-out user gives isLoggedIn() false, so showSearchFragment(true) runs
        // and voice input is requested 150 ms after commit.
        showSearchFragment(!AuthManager.getInstance().isLoggedIn())
    }

    fun showExploreFragment() {
        val transaction = childFragmentManager.beginTransaction()
        hideFragment(transaction)
        // 如果Fragment不存在，则创建并添加
        if (exploreFragment == null) {
            exploreFragment = ExploreFragment()
            exploreFragment?.setFragmentCallback(object : SelectionListener {
                override fun onIndexChanged(index: Int) {

                }

                override fun onReset() {
                    onFocusLeave()
                }
            })
            transaction.add(R.id.fl_content, exploreFragment!!, "ExploreFragment")
        } else {
            // Unlike the search child, re-showing explore resets nothing.
            transaction.show(exploreFragment!!)

        }
        currentFragment = exploreFragment
        // No commit callback is registered here, so switching to explore triggers no focus refresh
        // or input request.
        transaction.commit()
    }

}
