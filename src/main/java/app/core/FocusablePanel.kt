/*
 * Gives fragments one way to attach a shared click listener and a D-pad key handler to a single
 * view. Up and left key-downs are reported through callback, and right key-downs are swallowed so
 * focus cannot move right.
 */
package app.core

import android.view.KeyEvent
import android.view.View
import androidx.annotation.LayoutRes

open class FocusablePanel(
    @LayoutRes layoutResId: Int
) : BaseFragment(layoutResId) {

    // 配置回调函数
    var callback: ((Int, Int, View?) -> Unit)? = null

    // 点击监听器（可动态设置后通过bindView生效）
    var clickListener: View.OnClickListener? = null

    // 焦点监听器
    var focusListener: PanelFocusListener? = null

    open fun onBind() {
        // 子类重写此方法
    }

    // 绑定核心View + 设置统一监听器
    fun bindView(view: View?) {
        // clickListener is read only at this moment, so it must be set before bindView; changing
        // it later takes effect only after another bindView call.
        view?.apply {
            // 绑定点击监听器
            setOnClickListener(clickListener)
            // 绑定按键监听器
            setOnKeyListener { v, keyCode, event -> onDpadKey(v, keyCode, event) }
        }
    }

    private fun onDpadKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    callback?.invoke(1232, 1, v)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Unlike the up case, left passes a null view to callback.
                    callback?.invoke(1232, 0, null)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> return true
            }
        }
        return false
    }
}
