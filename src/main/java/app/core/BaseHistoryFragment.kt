package app.core

import android.view.View
import androidx.lifecycle.ViewModelProvider

typealias BaseLayoutFragment = BaseHistoryFragment

/**
 * A page of play history (HistoryVodFragment, HistoryLiveFragment). Its records come from the
 * host activity's HistoryViewModel, so the host clears them through the same view model; keys
 * leaving the page go to the host's callback (page, direction, view).
 */
abstract class BaseHistoryFragment(layoutId: Int) : BaseFragment(layoutId) {
    private var callback: ((Int, Int, View) -> Unit)? = null

    val viewModel: HistoryViewModel.Page by lazy {
        ViewModelProvider(requireActivity())[HistoryViewModel::class.java].page(this is HistoryLiveFragment)
    }

    fun setCallback(callback: (Int, Int, View) -> Unit) {
        this.callback = callback
    }

    fun overstepCallback() = callback

    fun getOverstepListener() = callback

    /** Moves the focus into the page (a tab's DOWN). */
    open fun requestDefaultFocus() = requestInitialFocus()

    open fun requestInitialFocus() {
    }

    protected open fun initObserver() {
    }

    override fun observeData() = initObserver()
}
