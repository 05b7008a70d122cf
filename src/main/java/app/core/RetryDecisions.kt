@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.coroutines.internal.Symbol as NamedSymbol

public object RetryDecisions {
    @JvmField
    public val noDecision: Any = NamedSymbol("NO_DECISION")
    @JvmField
    public val retryAtomic: Any = NamedSymbol("RETRY_ATOMIC")
}
