/*
 * Base for suspend lambdas that are also continuations, exposing a fixed arity and resuming into
 * an optional completion.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Reflection

abstract class ArityLambda(override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), ArityFunction<Any?> {
    override fun toString(): String = when (completion) {
        // Without a completion it renders as a lambda rather than as a continuation.
        null -> Reflection.renderLambdaToString(this)
        else -> super.toString()
    }
}
