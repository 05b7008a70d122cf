package com.zensatro.livestream.iptv.user.login

import androidx.activity.ComponentActivity
import app.core.BindingUtils
import com.zensatro.livestream.iptv.user.databinding.UserActivityLoginBinding

/**
 * Used by the viewBinding delegate to bind the layout from the activity's root view.
 */
class ActivityBindingFactory : (ComponentActivity) -> UserActivityLoginBinding {
    override fun invoke(activity: ComponentActivity): UserActivityLoginBinding {
        return UserActivityLoginBinding.bind(BindingUtils.findRootView(activity))
    }
}
