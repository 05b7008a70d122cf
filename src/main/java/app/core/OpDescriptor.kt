package app.core

/**
 * An operation that other threads can help complete through [perform].
 */
abstract class OpDescriptor {
    abstract fun perform(affected: Any?): Any?

    abstract fun getDescriptor(): ConsensusOp<*>?
}
