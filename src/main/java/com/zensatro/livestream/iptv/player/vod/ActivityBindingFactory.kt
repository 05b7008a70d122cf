package com.zensatro.livestream.iptv.player.vod

import androidx.activity.ComponentActivity
import app.core.BindingFactory
import app.core.LayoutBinding
import app.core.MainDispatchers

/**
 * 绑定工厂 - BindingFactory
 */
class ActivityBindingFactory : (ComponentActivity) -> LayoutBinding {
    override fun invoke(activity: ComponentActivity): LayoutBinding {
        // Nothing is cached here; each call asks BindingFactory again for the given activity.
        return BindingFactory.create(MainDispatchers.forActivity(activity))
    }

}
