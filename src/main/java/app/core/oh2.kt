package app.core

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The view models' LiveData: l sets a value from any thread (posted off the main thread);
 * observeEvent delivers only the values set after it was called, each once.
 */
class oh2<T> : MutableLiveData<T>() {
    private var version = 0

    fun l(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    fun observeEvent(owner: LifecycleOwner, observer: (T) -> Unit) {
        var seen = version
        observe(owner, Observer { value ->
            if (version != seen) {
                seen = version
                observer(value)
            }
        })
    }
}
