/*
 * Collects the coroutine dispatchers the app uses in one object, each taken from the
 * kotlinx.coroutines Dispatchers. The main dispatcher comes from the library's internal loader,
 * which is why visibility errors are suppressed for this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherLoader

/**
 * 通用调度程序
 */
object AppDispatchers {
    @JvmStatic
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    val directDispatcher: CoroutineDispatcher = Dispatchers.Unconfined
    @JvmStatic
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val mainDispatcher: MainCoroutineDispatcher
        get() = MainDispatcherLoader.dispatcher

    // The names the callers use besides the ones above.
    val main: MainCoroutineDispatcher
        get() = mainDispatcher

    /**
     * Renamed on the JVM because the defaultDispatcher property already compiles to a getter with
     * this name. The same holds for getIo.
     */
    @JvmName("defaultDispatcherOf")
    fun getDefaultDispatcher(): CoroutineDispatcher = defaultDispatcher

    @JvmName("ioOf")
    fun getIo(): CoroutineDispatcher = io
}
