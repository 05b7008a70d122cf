package app.core

/**
 * A page of the main screen (MainActivity switches between them): a BaseFragment of the given
 * layout that the activity can ask to reload.
 */
abstract class IntBackedBase(layoutId: Int) : BaseFragment(layoutId) {
    open fun refresh() {
    }
}

typealias BaseContainerFragment = IntBackedBase
