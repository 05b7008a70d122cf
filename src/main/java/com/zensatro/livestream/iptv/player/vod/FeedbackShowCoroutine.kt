/*
 * Waits 300 ms, then hands the feedback list to the channels dialog with 0 as its second argument.
 */
package com.zensatro.livestream.iptv.player.vod

import app.core.ChannelsDialog
import com.zensatro.livestream.iptv.common.model.bean.FeedBackBean
import kotlinx.coroutines.delay

suspend fun showFeedbackAfterDelay(channelsDialog: ChannelsDialog, feedbacks: List<FeedBackBean>) {
    // 延迟 300ms
    delay(300)

    // 调用 setData 显示数据
    channelsDialog.setData(feedbacks, 0)
}
