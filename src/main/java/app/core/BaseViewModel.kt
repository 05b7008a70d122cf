package app.core

import kotlinx.coroutines.delay

/**
 * The view model that BaseFragment and BaseKtActivity observe: BaseKViewModel under the name the
 * screens use.
 */
open class BaseViewModel : BaseKViewModel() {

    fun showMessage() = showLoading()

    fun clearMessage() = showLoading()

    fun logVerbose(message: String) = Logger.logVerbose(message)

    /** The page's loading view shows a banner load for 1.5 s at most, whatever the rows below wait for. */
    suspend fun delayBanner() {
        delay(1500)
        clearToast()
    }
}
