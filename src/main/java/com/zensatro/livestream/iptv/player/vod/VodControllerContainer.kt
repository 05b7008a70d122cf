/*
 * A video controller for VOD playback that stacks seek, mask, line-switch tip, no-permission,
 * error and completion components over one layout. On top of the base class, a play-state change
 * only toggles the loading spinner. Key events go to the first attached component in a fixed
 * priority order.
 */
package com.zensatro.livestream.iptv.player.vod

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.ProgressBar
import app.core.isViewAttached
import app.core.setVisibleAnimated
import com.jx.global.engine.player.control.BaseVideoController
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.vod.control.MaskControlView
import com.zensatro.livestream.iptv.player.vod.control.NoVipNoPlayView
import com.zensatro.livestream.iptv.player.vod.control.PlayerErrorView
import com.zensatro.livestream.iptv.player.vod.control.VodCompleteView
import com.zensatro.livestream.iptv.player.vod.control.VodSeekControlView
import com.zensatro.livestream.iptv.player.vod.control.VodSwitchLineTips

/**
 * 点播控制器容器
 */
class VodControllerContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseVideoController(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.layout_vod_control_container
    }

    /**
     * The spinner is looked up on first access rather than during construction.
     */
    private val mLoadingProgress: ProgressBar by lazy {
        findViewById(R.id.loading)
    }

    /**
     * 快进/播放/暂停控制
     */
    private val seekControlView = VodSeekControlView(context)


    private val noVipView = NoVipNoPlayView(context)

    /**
     * 切换线路提示
     */
    private val switchLineTips = VodSwitchLineTips(context)

    /**
     * 错误
     */
    private val playerErrorView = PlayerErrorView(context)

    /**
     * 播放完成
     */
    private val completeView = VodCompleteView(context)

    /**
     * Components are added in this order. The mask is created inline and kept in no field, so key
     * dispatch never reaches it.
     */
    init {
        // 播放相关控制组件
        addControlComponent(seekControlView)
        // 蒙版相关
        addControlComponent(MaskControlView(context))
        // 切换线路提示
        addControlComponent(switchLineTips)
        // 无权限播放
        addControlComponent(noVipView)
        // 异常提示
        addControlComponent(playerErrorView)
        // 播放完成
        addControlComponent(completeView)
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // Only states 1 and 6 show the spinner, and every other listed state hides it; unlisted
        // states leave its visibility unchanged.
        when (playState) {
            -1, 2, 3, 4, 7 -> {
                mLoadingProgress.setVisibleAnimated(false)
            }

            0 -> {
                mLoadingProgress.setVisibleAnimated(false)
            }

            // 准备中、缓冲中显示加载进度
            1, 6 -> {
                mLoadingProgress.setVisibleAnimated(true)
            }

            5 -> {
                mLoadingProgress.setVisibleAnimated(false)
            }

            else -> {}
        }
    }

    /**
     * The seek control wins when attached, then no-VIP, line tips, error and completion. The
     * chosen component's result is returned, or false when none is attached, so the event is not
     * consumed here.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (seekControlView.isViewAttached) {
            seekControlView.dispatchKeyEvent(event)
        } else if (noVipView.isViewAttached) {
            noVipView.dispatchKeyEvent(event)
        } else if (switchLineTips.isViewAttached) {
            switchLineTips.dispatchKeyEvent(event)
        } else if (playerErrorView.isViewAttached) {
            playerErrorView.dispatchKeyEvent(event)
        } else if (completeView.isViewAttached) {
            completeView.dispatchKeyEvent(event)
        } else {
            false
        }
    }
}
