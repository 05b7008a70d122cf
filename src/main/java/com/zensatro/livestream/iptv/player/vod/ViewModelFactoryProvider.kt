/*
 * Returns the activity's default ViewModel factory, read again on each call, for code that needs a
 * factory lazily.
 */
package com.zensatro.livestream.iptv.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * 工厂提供者
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
