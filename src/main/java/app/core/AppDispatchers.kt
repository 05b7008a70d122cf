package app.core

/**
 * 通用调度程序
 */
object AppDispatchers {
    @JvmStatic
    val defaultDispatcher: BaseDispatcher = DefaultPoolDispatcher.instance
    val directDispatcher: BaseDispatcher = DirectDispatcher.instance
    @JvmStatic
    val io: BaseDispatcher = IoPoolDispatcher.instance

    @JvmStatic
    val mainDispatcher: MainCoroutineDispatcher
        get() = MainDispatcherHolder.dispatcher
}
