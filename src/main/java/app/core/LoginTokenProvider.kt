package app.core

import android.content.Context
import java.util.UUID

/**
 * The device token sent with the points task and install reports: made once per install and kept
 * in the settings store; fetchToken answers on the main thread.
 */
object LoginTokenProvider {
    private var token: String? = null

    @JvmStatic
    fun init(context: Context) {
        val store = PreferenceStore(context)
        token = store.getString("device_token", "")!!.ifEmpty {
            UUID.randomUUID().toString().also { store.putString("device_token", it) }
        }
    }

    fun fetchToken(callback: (String) -> Unit) {
        if (token == null) init(AppContext.getContext())
        val current = token!!
        MainThreadExecutor.getInstance().postDelayed({ callback(current) }, 0)
    }
}
