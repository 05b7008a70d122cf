/*
 * Every public entry ends in toast(): text versions pass the string on, and resource versions
 * first look up the string in the app context. Only showLong uses the long duration.
 */
package app.core

import android.widget.Toast

/** Toasts on the main thread, whichever thread asks; an empty text shows nothing. */
object ToastUtil {

    /**
     * A null or empty string returns here, before anything is posted.
     */
    private fun toast(text: String?, duration: Int) {
        if (text.isNullOrEmpty()) return
        // Even a call made on the executor's own thread is posted with zero delay, so the toast
        // shows on a later turn, not right away.
        MainThreadExecutor.getInstance().postDelayed({ Toast.makeText(AppContext.getContext(), text, duration).show() }, 0)
    }

    @JvmStatic
    fun show(text: String?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(text: String?) = show(text)

    @JvmStatic
    fun showTip(text: String?) = show(text)

    @JvmStatic
    fun showToast(text: String?) = show(text)

    @JvmStatic
    fun showLong(text: String?) = toast(text, Toast.LENGTH_LONG)

    /**
     * The resolved string goes through show(), so every resource variant uses the short duration.
     */
    @JvmStatic
    fun showToast(resId: Int) = show(AppContext.getContext().getString(resId))

    @JvmStatic
    fun showToastRes(resId: Int) = showToast(resId)

    @JvmStatic
    fun showTipRes(resId: Int) = showToast(resId)

    @JvmStatic
    fun showRes(resId: Int) = showToast(resId)
}
