package app.core

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * The view models' LiveData: setOrPost sets a value from any thread, and observeEvent hands on only the
 * values set after it subscribed (an event, not the state held).
 */
open class SafeMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    fun setOrPost(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    fun post(value: T) = postValue(value)

    fun observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        val since = version
        observe(owner) { if (version > since) onEvent(it) }
    }
}
