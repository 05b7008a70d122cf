package app.core

interface HasJob {
    /**
     * Returns a whole CoroutineContext, not a Job.
     */
    fun getJob(): CoroutineContext
}
