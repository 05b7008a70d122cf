package app.core

public object RetryDecisions {
    @JvmField
    public val noDecision: Any = NamedSymbol("NO_DECISION")
    @JvmField
    public val retryAtomic: Any = NamedSymbol("RETRY_ATOMIC")
}
