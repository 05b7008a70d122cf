/*
 * Job node linking a job to its parent: onCancel reports the cause to the parent, and invoke
 * detaches job from it.
 */
package app.core

class CancelHandler(val job: JobOwner) : JobNode(), ChildHandle {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    override fun onCancel(cause: Throwable): Boolean {
        return parentJob().childCancelled(cause)
    }

    override fun onCancellation(cause: Throwable?) {
        job.detach(parentJob())
    }
}
