package com.zensatro.livestream.iptv.common.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.BaseViewModel
import com.zensatro.livestream.iptv.common.loading.PagLoadingView

/**
 * Base of the Kotlin screens. onCreate sets the layout, then runs the screen's steps in order:
 * views, listeners, view model observers, data, onDataReady. While the view model asks for it,
 * the loading view shows; its finish request closes the screen. A screen overrides the one name
 * of each step it knows.
 */
abstract class BaseKtActivity(private val layoutId: Int) : BaseActivity() {

    /** Runs before anything else of onCreate. */
    open fun onPreCreate() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onPreCreate()
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView()
        initViews()
        setupViews()
        bindViews()
        initListeners()
        observeViewModel()
        initObserver()
        observeData()
        observeLiveData()
        initData()
        loadData()
        requestData()
        onDataReady()
    }

    open fun initView() {
    }

    open fun initViews() {
    }

    open fun setupViews() {
    }

    open fun bindViews() {
    }

    open fun initListeners() {
    }

    open fun initObserver() {
    }

    open fun observeData() {
    }

    open fun observeLiveData() {
    }

    open fun initData() {
    }

    open fun loadData() {
    }

    open fun requestData() {
    }

    /** After every step of onCreate. */
    open fun onDataReady() {
    }

    open fun loadingViewToToggle(): PagLoadingView? = getLoadingView()

    open fun getLoadingView(): PagLoadingView? = getLoadView()

    open fun getLoadView(): PagLoadingView? = null

    open fun viewModelToObserve(): BaseViewModel? = getViewModel()

    open fun getViewModel(): BaseViewModel? = provideViewModel()

    open fun provideViewModel(): BaseViewModel? = createViewModelHolder()

    open fun createViewModelHolder(): BaseViewModel? = null

    /** Shows the loading view on the view model's message, hides it on its toast, and finishes on its finish. */
    open fun observeViewModel() {
        viewModelToObserve()?.let { vm ->
            vm.finishData.observe(this) { finish() }
            vm.messageData.observe(this) { loadingViewToToggle()?.showLoading() }
            vm.toastData.observe(this) { loadingViewToToggle()?.hideLoading() }
        }
    }

    fun obtainFragmentManager(): FragmentManager = supportFragmentManager

    /** The page a FragmentStateAdapter restored at this position after a recreation (tag "f" + position), if any. */
    inline fun <reified T : Fragment> restoredPage(position: Int): T? =
        supportFragmentManager.findFragmentByTag("f$position") as? T
}
