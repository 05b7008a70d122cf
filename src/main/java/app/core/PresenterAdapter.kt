package app.core

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/** Picks each item's presenter through selectPresenter. */
abstract class PresenterSelectorBase : PresenterSelector() {
    abstract fun selectPresenter(item: Any?): ViewHolderBase?

    override fun getPresenter(item: Any?): Presenter? = selectPresenter(item)
}

/** A list of items whose presenters the selector from createPresenterSelector picks. */
abstract class PresenterAdapter : ArrayObjectAdapter() {
    init {
        presenterSelector = createPresenterSelector()
    }

    abstract fun createPresenterSelector(): PresenterSelectorBase
}
