package app.core

/**
 * The job that [JobNodeBase] nodes are attached to.
 */
internal interface CoroutineJob {
    fun removeNode(node: JobNodeBase)
}
