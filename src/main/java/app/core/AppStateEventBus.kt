package app.core

/** Posts an event of the app's state (login changes) on the app's event bus. */
object AppStateEventBus {
    @JvmStatic
    fun post(event: Any) = org.greenrobot.eventbus.EventBus.getDefault().post(event)
}
