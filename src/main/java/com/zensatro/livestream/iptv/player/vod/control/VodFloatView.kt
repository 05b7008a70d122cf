/*
 * A scalable TV overlay that shows one VOD item's details. It displays the title, count, VIP tag,
 * description, director, cast and label, an optional episode list and a horizontal row of
 * recommendations, plus play, favorite and open-VIP buttons. Data comes in through detailData and
 * setRecommendData, but the detail fields reach the views only when setVisibility(VISIBLE) runs,
 * so detailData has to be set before the view is shown. D-pad focus moves down from the buttons to
 * the episodes or the recommendations. slideInfo moves the info block up by episodeHeight to
 * reveal the lower rows and moves it back when focus leaves the list upward.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.ralredor.scale.ScaleFrameLayout
import com.zensatro.livestream.iptv.common.base.BaseActivity
import com.zensatro.livestream.iptv.common.bean.Card
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.vod.VodActivity
import app.core.ApiRegistry
import app.core.AppState
import app.core.AuthManager
import app.core.CardViewBinder
import app.core.EmptyPresenter
import app.core.HistoryAdapter
import app.core.PresenterRowAdapter
import app.core.VodFloatBinding
import app.core.ViewAdapter
import app.core.getStringRes
import app.core.isViewVisible
import app.core.setViewVisible

class VodFloatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScaleFrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated into this view itself on first access, and that first access happens
     * in init.
     */
    private val mBinding: VodFloatBinding by lazy {
        VodFloatBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Holds the recommendation items plus two spacer entries. It is null only until init assigns
     * it.
     */
    private var recommendAdapter: HistoryAdapter? = null       // 相关推荐

    var collectClick: (() -> Unit)? = null           // 收藏 监听回调

    var playClick: (() -> Unit)? = null              // 播放回调

    /**
     * Slide distance in pixels. It stays 0 until the view is first shown, so an earlier
     * slideInfo(true) does not move the block.
     */
    private var episodeHeight: Float = 0f                       // 选集 平移高度

    /**
     * Read only by setVisibility(VISIBLE) and the open-VIP click. Assigning it does not refresh
     * the views by itself.
     */
    @set:SuppressLint("SetTextI18n")
    var detailData: VodInfoData? = null                         // 详情数据

    init {

        // The 12 unit gap is multiplied by the width scale, so a scale of 1.5 gives 18 pixels.
        mBinding.recommendList.setHorizontalSpacing(
            (ApiRegistry.getWidthScale() * 12).toInt()
        )

        recommendAdapter = HistoryAdapter(RecommendAdapter(

        )).apply {
            // Clicking a recommended card opens the player page for that card id and then finishes
            // the current activity.
            mBinding.recommendList.setAdapter(object : ViewAdapter(this@apply) {
                override fun createItemFactory(): ViewAdapter.ItemFactory? {
                    return ViewAdapter.ItemFactory { _, _, item ->
                        // 跳转到推荐视频的播放页面
                        val card = item as Card
                        VodActivity.start(
                            this@VodFloatView.context, card.id, "相关推荐", ""
                        )
                        if (this@VodFloatView.context is Activity) (this@VodFloatView.context as BaseActivity).finish()
                    }
                }

            }
            )

        }

        // The lambda returns true for every direction, so the list always consumes the border
        // event, although only direction 1 moves focus.
        mBinding.recommendList.setOverstepBorderListener { _, _, direction ->
            // 推荐列表越界处理
            if (direction == 1) {
                // 向上越出列表：信息区下移
                slideInfo(false)
                // The episode list takes focus from below when it is shown. Otherwise the play
                // button is the next target up.
                if (mBinding.episodeView.isViewVisible()) {
                    // 剧集显示时，剧集获取焦点
                    mBinding.episodeView.setFocusEnable(true, View.FOCUS_UP)
                } else {
                    mBinding.playButton.requestFocus()
                }

            }

            true
        }


        // 视频剧集 焦点
        mBinding.episodeView.topBorderCallback = {
            mBinding.playButton.requestFocus()
        }
        // Leaving the episode list downward mirrors the no-episode branch of dispatchKeyEvent: the
        // recommendations get focus and the info block slides up.
        mBinding.episodeView.bottomBorderCallback = {
            mBinding.recommendList.requestFocus()
            slideInfo(true)
        }


        // 播放按钮
        mBinding.playButton.setOnClickListener {
            playClick?.invoke()
        }
        
        // 收藏按钮
        mBinding.favoriteButton.setOnClickListener {
            collectClick?.invoke()
        }

        // The item id is sent as a string, with -1 when detailData is still null.
        mBinding.ivOpenVip.setOnClickListener {
            // 开通会员点击
            AppState.onOpenVipClick("点播&详情悬浮", "${detailData?.id ?: -1L}", detailData?.name)
        }


        // The label and width are set once here. A later login or VIP change is not reflected
        // unless updateVipButton is called again.
        updateVipButton()

    }



    /**
     * 按键监听
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {

        // Only a DOWN press is intercepted, and only while the play, favorite or open-VIP button
        // holds focus. Every other key or focus position goes through normal dispatch.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!(
                        (mBinding.playButton.isFocused)
                                || mBinding.favoriteButton.isFocused
                                || mBinding.ivOpenVip.isFocused
                        )
            ) {
                return super.dispatchKeyEvent(event)
            }
            if (mBinding.episodeView.isViewVisible()) {
                // 有剧集 焦点在选集
                mBinding.episodeView.requestFocus()
            } else {
                // 无剧集
                // 列表向上平移
                slideInfo(true)
                mBinding.recommendList.requestFocus()
            }
            // Consuming the event stops the default focus search from moving focus a second time.
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    fun setEpisodeClickListener(listener: (View, Any) -> Unit) {
        mBinding.episodeView.episodeClickListener = listener
    }

    /**
     * Cards are wrapped in two spacer items. For example, 3 cards give 5 entries (spacer, 3 cards,
     * spacer), and an empty list gives just the two spacers.
     */
    fun setRecommendData(cards: List<Card>) {
        // 相关推荐数据填充
        recommendAdapter?.clear()
        recommendAdapter?.add(Empty60Type())
        recommendAdapter?.addAll(cards)
        recommendAdapter?.add(Empty60Type())
    }


    /**
     * Every show rebinds all fields from detailData and puts focus on the play button. Hiding the
     * view changes nothing else.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // 可见
            mBinding.playButton.requestFocus()      // 播放焦点
            mBinding.ivOpenVip.setViewVisible(!AppState.isVip())
            detailData?.let {
                mBinding.favoriteButton.isSelected = it.isFavorite  // 是否收藏
                mBinding.countView.text = it.countStr
                mBinding.titleView.text = it.name                   // 标题
                if (it.vip == 1) {
                    mBinding.vipTag.visibility = View.VISIBLE
                } else {
                    mBinding.vipTag.visibility = View.GONE
                }
                mBinding.descView.text = it.desc                                // 简介
                // The name is trimmed, so a blank or whitespace-only value shows the unknown
                // string in the format placeholder. The performer line below works the same way.
                mBinding.directorView.text = getStringRes(R.string.director).format(it.director.trim().ifEmpty { getStringRes(R.string.unknow) })       // 导演
                mBinding.performerView.text = getStringRes(R.string.performer).format(it.actor.trim().ifEmpty { getStringRes(R.string.unknow) })        // 主演

                mBinding.labelView.text = it.label;


                // When isMove is true the slide distance is 150 and the episode list is hidden.
                // Otherwise it is 320.
                if (it.isMove) {
                    // 电影  无剧集 单点
                    episodeHeight = 150f

                    mBinding.episodeView.setViewVisible(false)
                } else {
                    // 电视剧 综艺动漫
                    episodeHeight = 320f

                    // 该视频有剧集 列表初始化
                    val episodeView=mBinding.episodeView
                    val episodes = it.episodes
                    // A null or empty episode list hides the view even for non-movie items, so
                    // DPAD_DOWN then goes straight to the recommendations.
                    if(episodes==null ||episodes.isEmpty()) {
                        episodeView.setViewVisible(false)
                    }
                    else{
                        episodeView.setViewVisible(true)
                        episodeView.setChname(it.chname)
                        episodeView.setEpisodeData(it.currPlayEpisodeNum, it.episodes)
                    }


                }

            }
        }
    }

    /**
     * translationY is set to an absolute value over 300 ms, so repeated calls do not add up. True
     * moves the block to -episodeHeight and false moves it back to 0.
     */
    fun slideInfo(slideUp: Boolean) {
        if (slideUp) {
            // 上移
            mBinding.infoLayout.animate().setDuration(300).translationY(-episodeHeight)
        } else {
            // 下移
            mBinding.infoLayout.animate().setDuration(300).translationY(0f)

        }
    }

    /**
     * 设置 收藏状态
     */
    fun setFavoriteSelected(f: Boolean) {
        mBinding.favoriteButton.isSelected = f
    }

    /**
     * A logged-in user gets one of two labels depending on isVip, with width 170 scaled. A
     * logged-out user gets the login prompt with the wider 200 scaled width.
     */
    fun updateVipButton() {
        if (AuthManager.getInstance().isLogin()) {
            // 已登录
            if (AuthManager.getInstance().isVip()) {
                mBinding.ivOpenVip.text = getStringRes(R.string.open2_vip)
            } else {
                mBinding.ivOpenVip.text = getStringRes(R.string.open_vip)
            }
        mBinding.ivOpenVip.setWidth((ApiRegistry.getWidthScale() * 170).toInt())
        } else {
            mBinding.ivOpenVip.text = getStringRes(R.string.vod_float_login_get_vip)
            mBinding.ivOpenVip.setWidth((ApiRegistry.getWidthScale() * 200).toInt())
        }
    }

    /**
     * Changes only visibility, using AppState.isVip. The text and width stay as updateVipButton
     * left them.
     */
    fun refreshOpenVip() {
        mBinding.ivOpenVip.setViewVisible(!AppState.isVip())
    }

    /**
     * Cards are drawn by CardViewBinder. Empty60Type spacers are drawn by EmptyPresenter sized
     * from 138 times the width scale.
     */
    internal inner class RecommendAdapter : PresenterRowAdapter() {
        init {
            addClassPresenter(Card::class.java, CardViewBinder())
            addClassPresenter(
                Empty60Type::class.java,
                EmptyPresenter((ApiRegistry.getWidthScale() * 138).toInt(), 0)
            )
        }
    }

}
