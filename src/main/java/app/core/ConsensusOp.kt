/*
 * Settles one shared outcome for an operation. The perform method casts its argument and computes
 * a decision through prepare only if none is stored yet. It then tries to store that decision with
 * a compare-and-set on _consensus, so racing callers end up with the same value. Every caller then
 * passes that stored decision to complete and returns it.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ConsensusOp<T> : OpDescriptor() {
    override fun getDescriptor(): ConsensusOp<*> = this

    @Volatile
    private var _consensus: Any? = RetryDecisions.noDecision

    final override fun perform(affected: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val op = affected as T
        var decision = _consensus
        // Two racing callers may both run prepare, but decide keeps only the result that wins the
        // compare-and-set.
        if (decision === RetryDecisions.noDecision)  {
            decision = decide(prepare(op))
        }
        complete(op, decision)
        return decision
    }

    abstract fun prepare(op: T): Any?

    // Only the first decision is stored; later callers get that one
    fun decide(decision: Any?): Any? {
        val current = _consensus
        val noDecision = RetryDecisions.noDecision
        if (current !== noDecision) return current
        if (consensusUpdater.compareAndSet(this, noDecision, decision)) return decision
        // The compare-and-set failed, so another caller stored a decision first, and its value is
        // returned.
        return _consensus
    }

    abstract fun complete(op: T, decision: Any?)

    open fun getOrder(): Long { return 0L }

    private companion object {
        val consensusUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ConsensusOp::class.java,
            Any::class.java,
            "_consensus"
        )
    }
}
