/*
 * Abstract fragment base that only passes its layout resource upward.
 */
package app.core

abstract class BasePresenter : BaseFragment {
    constructor(layoutRes: Int) : super(layoutRes) {
    }
}
