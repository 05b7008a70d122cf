package app.core

import kotlin.Function as BaseFunction

interface NoArgFunction<R> : BaseFunction<R> {
    /**
     * Called as f(); takes no arguments and returns R.
     */
    operator fun invoke(): R
}
