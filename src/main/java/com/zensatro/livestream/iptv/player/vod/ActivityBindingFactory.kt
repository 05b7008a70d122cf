package com.zensatro.livestream.iptv.player.vod

import androidx.activity.ComponentActivity
import app.core.findRootView
import com.zensatro.livestream.iptv.player.databinding.ActivityVodBinding

/**
 * 绑定工厂 - BindingFactory
 */
class ActivityBindingFactory : (ComponentActivity) -> ActivityVodBinding {
    override fun invoke(activity: ComponentActivity): ActivityVodBinding {
        // Nothing is cached here; each call binds the given activity's root view again.
        return ActivityVodBinding.bind(findRootView(activity))
    }

}
