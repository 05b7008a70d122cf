/*
 * Builds Android Handlers whose messages can be asynchronous, picking a reflective path by SDK
 * level, and wraps one such handler on the main looper as a coroutine dispatcher. mainHandler is
 * created once, when the object is first used, by calling createHandler with async set to true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher as MainHandler
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Creates [Handler]s; [mainHandler] wraps an asynchronous handler on the main looper,
 * or is null if it could not be created.
 */
internal object HandlerFactory {

    /**
     * Any failure, reflective or otherwise, gives null instead of breaking object initialization.
     */
    val mainHandler: MainHandler? = runCatching {
        HandlerContext(
            createHandler(
                Looper.getMainLooper(),
                true
            )
        )
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            return if (Build.VERSION.SDK_INT >= 28) {
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                // Below API 28 the three-argument constructor with an async flag is used if it
                // exists; otherwise a plain synchronous Handler is returned.
                val constructor = try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                } catch (ignored: NoSuchMethodException) {
                    return Handler(looper)
                }
                constructor.newInstance(looper, null, true)
            }
        } else {
            return Handler(looper)
        }
    }
}
