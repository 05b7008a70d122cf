package app.core

import android.app.Activity
import androidx.lifecycle.lifecycleScope
import androidx.activity.ComponentActivity
import kotlinx.coroutines.launch

/**
 * At the main screen's start, asks the server whether the sport membership is offered (1) or not
 * (0) and hands the answer to StateListeners, which tells the screens that show it.
 */
object MemberPermissionBootstrap {

    @JvmStatic
    fun fetchOnLaunch(activity: Activity) {
        (activity as ComponentActivity).lifecycleScope.launch {
            val response = runCatching { sportApi.getMemberPermission() }.getOrNull() ?: return@launch
            if (response.isSuccess) StateListeners.setEnabledState(response.data)
        }
    }
}
