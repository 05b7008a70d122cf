/*
 * Holds LiveData for a loading message, toast text and a finish signal, each created on first
 * access. delayFinish posts the finish signal later on viewModelScope, keeping at most one pending
 * job.
 */
package app.core

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseKViewModel : ViewModel() {
    /**
     * No locking is used, so first access should come from one thread.
     */
    val messageData: MutableLiveData<String> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<String>()
    }
    val toastData: MutableLiveData<String> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<String>()
    }
    val finishData: MutableLiveData<Boolean> by lazy(LazyThreadSafetyMode.NONE) {
        MutableLiveData<Boolean>()
    }

    private var delayJob: Job? = null

    override fun onCleared() {
        delayJob?.cancel()
        super.onCleared()
    }

    fun delayFinish(delay: Long) {
        // A new call replaces any pending one, so only the latest delay counts.
        delayJob?.cancel()
        delayJob = viewModelScope.launch {
            delay(delay)
            notifyFinish()
        }
    }

    fun notifyFinish() {
        finishData.value = true
    }

    fun clearToast() {
        toastData.value = ""
    }

    fun showLoading(message: String = "") {
        messageData.value = message
    }
}
