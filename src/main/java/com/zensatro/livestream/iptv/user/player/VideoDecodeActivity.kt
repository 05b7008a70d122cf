/*
 * Lets the user pick a decoder for on-demand video and for live video from two lists. Each list is
 * filled in its own init method with three fixed options, and the active type is marked selected.
 * Picking a different option stores it through a routed service, shows a toast and closes the
 * screen. Custom key handlers move focus between the two lists.
 */
package com.zensatro.livestream.iptv.user.player

import android.view.View
import app.core.LiveDecodeService
import app.core.PreferenceStore
import app.core.StartupTask
import app.core.ToastUtil
import app.core.VideoDecodeAdapter
import app.core.ViewHolderBase
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.VideoDecodeData
import com.therouter.TheRouter

/**
 * The click and key handlers keep the adapters' full callback signatures even though most of their
 * parameters go unused.
 */
@Suppress("UNUSED_PARAMETER")
class VideoDecodeActivity : BaseKtActivity(R.layout.activity_video_decode) {

    private val vodGridView: TvVerticalGridView by lazy { findViewById(R.id.vod_decode_vgv) }
    private val liveGridView: TvVerticalGridView by lazy { findViewById(R.id.live_decode_vgv) }
    private var vodAdapter: VideoDecodeAdapter? = null
    private var liveAdapter: VideoDecodeAdapter? = null

    private val vodItems = ArrayList<VideoDecodeData>()
    private val liveItems = ArrayList<VideoDecodeData>()

    /**
     * -1 matches no option until the init methods load the stored types.
     */
    private var vodDecodeType = -1
    private var liveDecodeType = -1

    /**
     * Builds the on-demand list first, then the live list.
     */
    override fun initView() {
        initVodDecode()
        initLiveDecode()
    }

    private fun initVodDecode() {
        vodAdapter = VideoDecodeAdapter()
        vodGridView.adapter = vodAdapter
        vodAdapter?.setOnItemKeyListener { view, holder, keyCode ->
            return@setOnItemKeyListener handleVodFocusKey(view, holder, keyCode)
        }
        // Falls back to type 1 when nothing is saved, so the second entry, labelled as the
        // default, is selected on a fresh install.
        vodDecodeType = PreferenceStore(this).getInt("VIDEO_VOD_DECODE_TYPE",1)
        vodItems.add(VideoDecodeData("智能解码","",0))//0
        vodItems.add(VideoDecodeData("智能硬解","默认",1))//1
        vodItems.add(VideoDecodeData("系统解码","",2))//2
        // One item is marked when the stored type is 0, 1 or 2. Any other value leaves all three
        // unmarked.
        vodItems.forEach {
            it.isSelected = it.decodeType == vodDecodeType
        }
        vodAdapter?.setData(vodItems)
        vodAdapter?.setOnItemClickListener { view, position, holder, item ->
            handleVodItemClick(view, position, holder, item)
        }
    }

    private fun initLiveDecode() {
        liveAdapter = VideoDecodeAdapter()
        liveGridView.adapter = liveAdapter
        liveAdapter?.setOnItemKeyListener { view, holder, keyCode ->
        return@setOnItemKeyListener handleLiveFocusKey(view, holder, keyCode)
    }
        // Reads the live type from the routed service. If no service is found the type is 0, which
        // selects the first live entry.
        liveDecodeType = TheRouter.get(LiveDecodeService::class.java)?.getDecodeType() ?: 0
        liveItems.add(VideoDecodeData("系统解码","默认",0))
        liveItems.add(VideoDecodeData("智能硬解","",1))
        liveItems.add(VideoDecodeData("智能软解","",2))
        liveItems.forEach {
            it.isSelected = it.decodeType == liveDecodeType
        }
        liveAdapter?.setData(liveItems)
        liveAdapter?.setOnItemClickListener { view, position, holder, item ->
            handleLiveItemClick(view, position, holder, item)
        }
    }

    private fun handleVodItemClick(
        view: View?,
        position: Int,
        holder: ViewHolderBase.BaseViewHolder?,
        item: Any?
    ) {
        // Hard cast: an item of any other type makes the click throw ClassCastException.
        val videoDecodeData = item as VideoDecodeData
        // Clicking the already active type does nothing, and the screen stays open.
        if (videoDecodeData.decodeType == vodDecodeType) return
        // If the service lookup yields null, the call is skipped, but the toast and finish still
        // run.
        TheRouter.get(StartupTask::class.java)?.setDecodeType(videoDecodeData.decodeType)
        ToastUtil.show("切换成功")
        finish()
    }

    private fun handleLiveItemClick(
        view: View?,
        position: Int,
        holder: ViewHolderBase.BaseViewHolder?,
        item: Any?
    ) {
        val videoDecodeData = item as VideoDecodeData
        if (videoDecodeData.decodeType == liveDecodeType) return
        TheRouter.get(LiveDecodeService::class.java)?.setDecodeType(videoDecodeData.decodeType)
        ToastUtil.show("切换成功")
        finish()
    }

    private fun handleVodFocusKey(
        view: View?,
        holder: ViewHolderBase.BaseViewHolder?,
        keyCode: Int
    ): Boolean {
        // 点播列表焦点监听处理
        when (keyCode) {
            1 -> liveGridView.requestFocus()
        }
        // Returns true for every key, so all keys count as consumed here, not only code 1.
        return true
    }

    private fun handleLiveFocusKey(
        view: View?,
        holder: ViewHolderBase.BaseViewHolder?,
        keyCode: Int
    ): Boolean {
        // 直播列表焦点监听处理
        when (keyCode) {
            3 -> vodGridView.requestFocus()
        }
        return true
    }
}
