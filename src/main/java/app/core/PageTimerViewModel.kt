/*
 * Keeps a start time that is -1 until set, plus observable visibility and overridable show and
 * hide hooks.
 */
package app.core

import androidx.lifecycle.MutableLiveData

open class PageTimerViewModel : BaseViewModel() {
    var startTime: Long = -1
    val visibleState = MutableLiveData<Boolean>()

    open fun onShow() {
    }

    open fun onHide() {
    }
}
