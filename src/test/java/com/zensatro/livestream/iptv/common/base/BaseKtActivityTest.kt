/*
 * Checks the screen bases from the outside. A BaseKtActivity subclass records the order in which
 * its hook methods run during creation, and it hands the base its own BaseViewModel and loading
 * view. The base then reacts to the model's loading, toast-clearing and finish calls. A second
 * test gives an IntBackedBase page first a SelectionListener and then a FragmentCallback, and
 * checks that focus leaving and the callback's methods reach whichever listener is set.
 */
package com.zensatro.livestream.iptv.common.base

import android.view.View
import app.core.BaseViewModel
import app.core.FragmentCallback
import app.core.IntBackedBase
import app.core.SelectionListener
import com.zensatro.livestream.iptv.common.R
import com.zensatro.livestream.iptv.common.loading.PagLoadingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The screen bases: the order of a screen's steps, its view model's requests, a page's callbacks. */
@RunWith(RobolectricTestRunner::class)
class BaseKtActivityTest {
    /**
     * item_left_menu serves only as a layout to inflate; each hook appends its name to steps so
     * the test can check their order.
     */
    class StepsActivity : BaseKtActivity(R.layout.item_left_menu) {
        val steps = mutableListOf<String>()
        val model = BaseViewModel()
        /**
         * Lazy, so PagLoadingView is built on first use, once the activity exists to serve as its
         * context.
         */
        val loading by lazy { PagLoadingView(this) }
        override fun onPreCreate() { steps += "pre" }
        override fun bindViews() { steps += "views" }
        override fun observeData() { steps += "observers" }
        override fun requestData() { steps += "data" }
        override fun onDataReady() { steps += "ready" }
        override fun getLoadView() = loading
        override fun createViewModelHolder() = model
    }

    @Test
    fun stepsRunInOrderAndTheViewModelDrivesLoadingAndFinish() {
        val activity = Robolectric.buildActivity(StepsActivity::class.java).setup().get()
        // setup() runs create, start and resume, and all five hooks must have run by then in
        // exactly this order.
        assertEquals(listOf("pre", "views", "observers", "data", "ready"), activity.steps)
        activity.model.showLoading()
        assertEquals(View.VISIBLE, activity.loading.visibility)
        // Clearing the toast also takes the loading view back to GONE.
        activity.model.clearToast()
        assertEquals(View.GONE, activity.loading.visibility)
        activity.model.notifyFinish()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPageReachesEitherKindOfCallback() {
        val page = object : IntBackedBase(R.layout.item_left_menu) {}
        val calls = mutableListOf<String>()
        page.setFragmentCallback(object : SelectionListener {
            override fun onIndexChanged(index: Int) { calls += "index $index" }
            override fun onReset() { calls += "reset" }
        })
        // With a SelectionListener set, focus leaving arrives as onReset and onSelected(2) as
        // onIndexChanged(2), so the page adapts that listener to FragmentCallback calls.
        page.onFocusLeave()
        page.fragmentCallback?.onSelected(2)
        page.fragmentCallback = object : FragmentCallback {
            override fun onReturn() { calls += "return" }
        }
        // With a plain FragmentCallback, both focus leaving and onNavigateToMenu end in onReturn,
        // which is why "return" is logged twice.
        page.onFocusLeave()
        page.fragmentCallback?.onNavigateToMenu()
        assertEquals(listOf("reset", "index 2", "return", "return"), calls)
    }
}
