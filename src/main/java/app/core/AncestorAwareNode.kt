package app.core

class AncestorAwareNode(job: Job?) : JobNode(true), Selectable {
    init {
        attachParent(job)
    }

    override val isSelectable: Boolean get() = true
    /**
     * Computed once, after the init block has run attachParent; ancestors enabled later are not
     * picked up.
     */
    override val isEnabled: Boolean = computeHasEnabledAncestor()

    // Walks up the parent chain and reports whether any ancestor is enabled.
    private fun computeHasEnabledAncestor(): Boolean {
        var currentJob: JobNode? = (state as? ChildLink)?.owner
        while (currentJob != null) {
            if (currentJob.isEnabled) {
                // 提前返回，找到启用的祖先任务
                return true
            }
            currentJob = (currentJob.state as? ChildLink)?.owner
        }

        return false
    }
}
