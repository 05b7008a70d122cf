/*
 * Keeps one class-to-presenter table in a ClassPresenterSelector and answers both lookups from it.
 * Each registration method, whatever its name, adds to that same table.
 */
package app.core

import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * Chooses an item's presenter by the item's class (the nearest registered superclass counts).
 */
open class PresenterRowAdapter : PresenterSelector() {
    private val byClass = ClassPresenterSelector()

    /**
     * ClassPresenterSelector keys on the class, so registering a class a second time replaces its
     * presenter.
     */
    fun addClassPresenter(type: Class<*>, presenter: Presenter) {
        byClass.addClassPresenter(type, presenter)
    }

    fun addPresenter(type: Class<*>, presenter: Presenter) = addClassPresenter(type, presenter)

    fun register(type: Class<*>, presenter: Presenter) = addClassPresenter(type, presenter)

    fun addType(type: Class<*>, presenter: Presenter) = addClassPresenter(type, presenter)

    fun setPresenter(type: Class<*>, presenter: Presenter) = addClassPresenter(type, presenter)

    /**
     * An item whose class and all of its superclasses are unregistered gets null.
     */
    override fun getPresenter(item: Any?): Presenter? = byClass.getPresenter(item)

    /**
     * Holds one entry per distinct presenter, so a presenter shared by two classes is listed once.
     */
    override fun getPresenters(): Array<Presenter> = byClass.presenters
}
