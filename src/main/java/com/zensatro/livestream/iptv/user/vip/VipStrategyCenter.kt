/*
 * Routes a pay request from elsewhere in the app: a user who is not logged in goes to
 * HomeLogoutReporter, a member is sent to the "setting/jhm" route, and anyone else gets
 * VipActivity. VipActivity reads back the source and resource extras put on its intent. It
 * implements PayProvider, with init and exitApp left empty.
 */
package com.zensatro.livestream.iptv.user.vip

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.core.AppContext
import app.core.AuthManager
import app.core.HomeLogoutReporter
import app.core.PayProvider
import com.therouter.TheRouter

class VipStrategyCenter : PayProvider {
    override fun init(activity: Activity) {}

    override fun toPay(from: String?, resourceName: String?, resourceId: String?, extra: Any?, extra1: Any) {
        if (!AuthManager.instance.isLoggedIn()) {
            HomeLogoutReporter.report("登录领会员", from, AppContext.getContext())
            return
        }

        if (AuthManager.instance.isMember()) {
            TheRouter.build("setting/jhm").navigation(AppContext.getContext())
        } else {
            val intent = Intent(AppContext.getContext(), VipActivity::class.java)
            // Needed because the activity is started from the application context rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("resource_name", resourceName)
            intent.putExtra("resource_id", resourceId)
            intent.putExtra("from", from)
            AppContext.getContext().startActivity(intent)
        }
    }

    fun exitApp(context: Context) {
    }
}
