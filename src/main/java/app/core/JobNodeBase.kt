/*
 * List node owned by a job, whose dispose removes it from that job. Assign job first, since
 * dispose and toString both read the lateinit.
 */
package app.core

/**
 * 挂在任务上的节点，释放时从所属任务中移除自身
 */
internal abstract class JobNodeBase : LinkedListNode(), Disposable, Provider {
    /**
     * 所属的任务
     */
    lateinit var job: CoroutineJob

    override val isReady: Boolean
        get() = true

    override val source: ImmediateDispatcher?
        get() = null

    override fun dispose() {
        job.removeNode(this)
    }

    override fun toString(): String =
        classSimpleName(this) + "@" + hexAddress(this) + "[job@" + hexAddress(job) + "]"

}
