/*
 * Supplies ViewModel creation extras, preferring a caller-given producer and falling back to the
 * activity's defaults.
 */
package com.zensatro.livestream.iptv.player.vod

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 额外数据提供者
 */
class  CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back when the producer itself is null or when it returns null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
