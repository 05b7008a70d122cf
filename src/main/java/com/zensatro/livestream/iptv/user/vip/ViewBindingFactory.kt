/*
 * Builds the pay-screen binding by binding VipPayBinding to the root view that findRootView gives
 * for the given activity.
 */
package com.zensatro.livestream.iptv.user.vip

import androidx.activity.ComponentActivity
import app.core.VipPayBinding
import app.core.findRootView

class ViewBindingFactory : (ComponentActivity) -> VipPayBinding {
    override fun invoke(activity: ComponentActivity): VipPayBinding {
        return VipPayBinding.bind(findRootView(activity))
    }
}
