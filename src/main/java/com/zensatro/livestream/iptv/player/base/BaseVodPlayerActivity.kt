package com.zensatro.livestream.iptv.player.base

import android.content.Context
import android.os.Bundle
import app.core.LineSelectDialog
import app.core.SeekConfig
import app.core.SelectableItem
import app.core.VodPlayConfig
import app.core.VodPlayerViewModel
import app.core.getSpeedItems
import com.jx.global.engine.player.control.BaseVideoController
import com.jx.global.engine.player.core.BaseVideoView
import com.zensatro.livestream.iptv.common.base.BaseActivity
import com.zensatro.livestream.iptv.common.model.bean.VodSpeedItemBean

/**
 * Base of the VOD player page: sets the layout, then initView, initObserver and initData. It holds
 * the player view, hands the controls' clicks to onPlayerAction (speed and favourite are handled
 * here), pauses the player while the page is in the background and releases it with the page.
 */
abstract class BaseVodPlayerActivity(private val layoutId: Int) : BaseActivity() {
    lateinit var mContext: Context
    private lateinit var playerHolder: BaseVideoView
    private var resumeOnReturn = false

    abstract val pageId: String

    abstract fun getControllerView(): BaseVideoController

    abstract fun getPlayerViewModel(): VodPlayerViewModel

    abstract fun getContentId(): Long

    abstract fun getCustomLabel(): String?

    abstract fun getContentName(): String?

    abstract fun getLabel(): String?

    abstract fun getPageTabName(): String

    fun setPlayerHolder(view: BaseVideoView) {
        playerHolder = view
    }

    fun getPlayerHolder(): BaseVideoView = playerHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        pageName = pageId
        setContentView(layoutId)
        // the seek step setting, read as a player opens
        SeekConfig.loadSeekOnceTime()
        // The line a title plays is the one the view model posts last.
        VodPlayConfig.setSelectedVideo(null)
        getPlayerViewModel().getPlayVideo().observe(this) { VodPlayConfig.setSelectedVideo(it) }
        getPlayerViewModel().finishData.observe(this) { if (it == true) finish() }
        initView()
        initObserver()
        initData()
    }

    open fun initView() {
        getControllerView().setOnChildClickListener { action, data, autoHide -> onPlayerAction(action, data, autoHide) }
    }

    open fun initObserver() {}

    open fun initData() {}

    /** A control's action: 1479 speed, 1484 favourite; the page handles the others. */
    open fun onPlayerAction(action: Int, data: Any?, isPausePlay: Boolean) {
        when (action) {
            1479 -> showSpeedDialog()
            1484 -> onCollectClick()
        }
    }

    fun hideControllerNow() = getControllerView().hideNow()

    /** Adds the title to the favourites, or removes it when it is one. */
    fun onCollectClick() {
        val viewModel = getPlayerViewModel()
        if (viewModel.getVodInfo().isFavorite) viewModel.onHide() else viewModel.onShow()
    }

    /** Shows the favourite state in the controls' menu. */
    fun updateFavorite(isFavorite: Boolean) {
        val vodInfo = getPlayerViewModel().getVodInfo()
        vodInfo.isFavorite = isFavorite
        getControllerView().setDetailData(vodInfo)
    }

    private fun showSpeedDialog() {
        val items = getSpeedItems()
        LineSelectDialog.newInstance().apply {
            setOnLineSelectedListener(object : LineSelectDialog.OnLineSelectedListener {
                override fun onLineSelected(bean: SelectableItem) {
                    val speed = (bean as VodSpeedItemBean).speed
                    VodPlayConfig.setSpeed(speed)
                    getPlayerHolder().setSpeed(speed)
                    getControllerView().setDetailData(getPlayerViewModel().getVodInfo())
                }
            })
            show(supportFragmentManager, items, items.indexOfFirst { it.isSelected })
            requestDefaultFocus()
        }
    }

    override fun onPause() {
        super.onPause()
        resumeOnReturn = getPlayerHolder().isPlaying
        if (resumeOnReturn) getPlayerHolder().pause()
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnReturn) getPlayerHolder().resume()
        resumeOnReturn = false
    }

    override fun onDestroy() {
        super.onDestroy()
        getPlayerHolder().release()
    }
}
