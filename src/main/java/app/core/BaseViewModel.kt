package app.core

/**
 * The view model that BaseFragment and BaseKtActivity observe: BaseKViewModel under the name the
 * screens use.
 */
open class BaseViewModel : BaseKViewModel() {
    /** Shows the loading view (clearToast hides it again). */
    fun clearMessage() {
        messageData.value = ""
    }
}
