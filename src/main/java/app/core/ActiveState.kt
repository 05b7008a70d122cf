package app.core

/**
 * State of a job's handler list: whether it is active, and the list that is ready at once.
 */
interface ActiveState {
    val isActive: Boolean
    val immediate: ImmediateDispatcher?
}
