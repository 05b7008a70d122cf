package app.core

import android.content.Context
import android.content.Intent

abstract class ResultContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * This is optional, and the default null means no options are supplied.
     */
    open fun createOptions(context: Context, input: I): Result<O>? = null

    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    class Result<T>(val value: T)
}
