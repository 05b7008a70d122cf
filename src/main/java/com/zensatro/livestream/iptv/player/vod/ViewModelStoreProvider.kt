/*
 * Returns the activity's ViewModelStore on each call, for lazy ViewModel lookup.
 */
package com.zensatro.livestream.iptv.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 存储提供者
 */
class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
