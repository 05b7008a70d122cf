/*
 * Handles the result of a user-info request by posting to the handler a choice between opening the
 * VOD player and routing to setting/jhm. On success, the fetched user is saved before the login
 * check, so the decision rests on fresh data. On failure, it relies on whatever login state is
 * already stored. Both paths pass the same vodId, from and tabName through to
 * VodActivity.launchActivity.
 */
package com.zensatro.livestream.iptv.player.vod

import android.content.Context
import android.os.Handler
import app.core.AppState
import com.zensatro.livestream.iptv.common.model.bean.UserInfo
import com.zensatro.livestream.iptv.common.model.repository.DataCallback
import com.therouter.TheRouter

/**
 * 登录检查的回调实现
 */
class LoginCheckCallback(
    private val handler: Handler,
    private val context: Context,
    private val vodId: Long,
    private val from: String,
    private val tabName: String
) : DataCallback<UserInfo> {

    override fun onSuccess(data: UserInfo) {
        handler.post {
            // 保存用户信息
            AppState.saveUser(data)

            // 再次检查登录状态
            if (!AppState.isLoggedIn()) {
                // 未通过检查，跳转 setting/jhm 页面
                TheRouter.build("setting/jhm").navigation(context)
            } else {
                // 已登录，启动 VOD 播放页面
                VodActivity.launchActivity(context, vodId, from, tabName)
            }
        }
    }

    override fun onFail(code: Int, msg: String?) {
        handler.post {
            if (AppState.isLoggedIn()) {
                // 即使接口失败，但本地有登录状态，继续播放
                VodActivity.launchActivity(context, vodId, from, tabName)
            } else {
                // 未通过检查，跳转 setting/jhm 页面
                TheRouter.build("setting/jhm").navigation(context)
            }
        }
    }
}
