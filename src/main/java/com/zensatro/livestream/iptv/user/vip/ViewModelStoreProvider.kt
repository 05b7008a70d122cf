/*
 * Returns the activity's view model store on each call, so the view model lookup scopes its
 * instance to that activity.
 */
package com.zensatro.livestream.iptv.user.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
