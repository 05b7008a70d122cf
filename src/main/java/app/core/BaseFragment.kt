/*
 * Base fragment that runs a fixed setup sequence once its view exists, reports how long the page
 * stayed visible, and links common view model events to the activity and a page state view. The
 * visible-time tracking shares resumeTime and hiddenTime. resumeTime is set when the view is
 * created and each time the fragment is shown again, and each hide measures from it. Subclasses
 * fill in hooks such as getPageName, getViewModelOwner and getPageStateView. Focus and click calls
 * are passed on to fragmentCallback.
 */
package app.core

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import java.util.HashMap

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {
    private var resumeTime: Long = 0L
    private var hiddenTime: Long = 0L
    /**
     * 记录Fragment伴生Activity中对应index的信息
     */
    var fragmentCallback: FragmentCallback? = null

    /** A plain SelectionListener gets index changes and resets, as onSelected and onReturn. */
    fun setFragmentCallback(listener: SelectionListener?) {
        // A listener that already is a FragmentCallback is kept as is, any other is wrapped, and
        // null leaves the callback null.
        fragmentCallback = listener as? FragmentCallback ?: listener?.let {
            object : FragmentCallback {
                override fun onSelected(index: Int) = it.onIndexChanged(index)
                override fun onReturn() = it.onReset()
            }
        }
    }

    protected open fun getPageName(): String = ""
    /**
     * 初始化View
     */
    protected open fun initView(view: View) {
    }

    open fun onPreCreate() {
    }

    /**
     * 一些event数据的处理，控制，初始化
     */
    protected open fun initData() {
    }

    /**
     * viewCreated之后
     */
    open fun onDataReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPreCreate()
    }

    protected open fun getViewModelOwner(): BaseViewModel? = null
    /**
     * 获取状态页面统一管理
     */
    protected open fun getPageStateView(): PageStateView? = null

    /**
     * Fragment.hide/show事件
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hiddenTime = System.currentTimeMillis()
            // A zero or negative gap sends no event.
            if (hiddenTime - resumeTime > 0) {
                val event = HashMap<String, Any?>()
                event["page_name"] = getPageName()
                // Seconds are rounded up: 1500 ms gives 1.5 and then 2, and 3000 ms stays 3.
                event["druation"] = Math.ceil(((hiddenTime - resumeTime) / 1000.0f).toDouble()).toInt()
                Analytics.track(
                    "page_view", event
                )
            }
        } else {
            resumeTime = System.currentTimeMillis()
        }
    }

    /**
     * Setup runs in this order: views first, then data, then the view model observers before the
     * page's own observers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        resumeTime = System.currentTimeMillis()
        initView(view)
        initData()
        onDataReady()
        observeViewModel()
        observeData()
        initViewObservable()
    }

    /** The page's own observers, attached after the view model's. */
    protected open fun observeData() {
    }

    protected open fun initViewObservable() {
    }

    protected open fun observeViewModel() {
        // 做最简单数据检查
        getViewModelOwner()?.let { vm -> // 用可空安全调用，vm不为null，执行小括号里面的代码
            vm.finishData.observe(viewLifecycleOwner) {
                // A finish event closes the host activity, if the fragment is still attached to
                // one.
                activity?.finish()
            }
            vm.messageData.observe(viewLifecycleOwner) {
                getPageStateView()?.showLoading()
            }
            vm.toastData.observe(viewLifecycleOwner) {
                getPageStateView()?.hideLoading()
            }
        }
    }

    /**
     * 处理是否获取焦点
     * @param direction 焦点的方向
     * @return Boolean  true表示下面的viewHolder不再自己处理
     */
    open fun onFocusComing(direction:Int): Boolean{
        // Returning false lets the focus be handled further down.
        return false
    }
    /**
     * 左侧导航栏下移失去焦点
     */
    fun onFocusLeave(){
        fragmentCallback?.onReset()
    }

    /**
     * 返回到当前Fragment
     */
    fun onFragmentViewClick(index:Int){
        fragmentCallback?.onIndexChanged(index)
    }

    /**
     * 处理特殊的键盘操作
     * @param event KeyEvent
     */
    open fun onHandleKeyEvent(event: KeyEvent):Boolean{
        return false
    }
}
