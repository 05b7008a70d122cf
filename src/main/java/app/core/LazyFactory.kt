package app.core

/**
 * Values computed on first read and then kept.
 */
object LazyFactory {
    fun <T> create(initializer: () -> T): Lazy<T> = object : Lazy<T> {
        override val value: T by lazy(initializer)
    }

    fun <T> create(initializer: NoArgFunction<T>): Lazy<T> = create { initializer() }
}
