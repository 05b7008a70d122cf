package app.core

import android.view.KeyEvent
import android.view.View

/**
 * A page of a two-tab screen (watchlist, local history): FocusablePanel under the names the pages
 * use; onKeyNavigate is the host's callback, and onBind (a tab's DOWN) is onBindView.
 */
open class FocusKeyView(layoutId: Int) : FocusablePanel(layoutId) {

    var viewModel: BaseViewModel? = null

    var onKeyNavigate: ((keyCode: Int, currIndex: Int, view: View?) -> Unit)? by this::callback

    override fun onBind() = onBindView()

    open fun onBindView() {

    }

    open fun onUnbindView() {
    }

    fun bindListeners(view: View?) {
        view?.setOnClickListener(clickListener)

        view?.setOnKeyListener { v, keyCode, event ->
            this.handleKeyEvent(v, keyCode, event)
        }
    }

    /**
     * Only key-down right, left and up are consumed. Right is swallowed with no action, and other
     * keys and key-up return false so default handling runs.
     */
    protected fun handleKeyEvent(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    return true
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    // Left reports index 0 with no view, while up reports index 1 with the focused
                    // view.
                    onKeyNavigate?.invoke(1232, 0, null)
                    return true
                }

                KeyEvent.KEYCODE_DPAD_UP -> {
                    onKeyNavigate?.invoke(1232, 1, view)
                    return true
                }
            }
        }

        return false
    }
}
