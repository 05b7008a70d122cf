/*
 * Hands a view model lookup the activity's default factory, read from the activity on each call
 * rather than held at construction.
 */
package com.zensatro.livestream.iptv.user.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(
    private val activity: ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
