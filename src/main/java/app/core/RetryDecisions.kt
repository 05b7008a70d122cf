/*
 * Holds two distinct internal coroutine Symbol markers, compared by identity; the suppression
 * permits using that internal class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.internal.Symbol

public object RetryDecisions {
    @JvmField
    public val noDecision: Any = Symbol("NO_DECISION")
    @JvmField
    public val retryAtomic: Any = Symbol("RETRY_ATOMIC")
}
