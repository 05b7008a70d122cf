/*
 * Delegate for the sport page's top banner. It inflates the banner layout and fills it from a
 * SportHomeRaceBean: the banner view, the TV banner image and the classify grid. It also logs a
 * display event carrying the bean's title. Key presses on the classify grid go through handleKey,
 * which reports D-pad moves to boardCallback with the grid's focused child and the key code.
 */
package app.core

import android.util.ArrayMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.common.event.GridViewEmptyType
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportClassifyBean
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.databinding.LayoutSportTopBannerBinding

class SportBannerDelegate(
    val boardCallback: (View?, Int) -> Unit
) : ViewHolderBase() {

    override fun createViewHolder(parent: ViewGroup): BannerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.layout_sport_top_banner, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder, item: Any?) {
        // The item must be a SportHomeRaceBean and the holder a BannerViewHolder, or these casts
        // throw.
        val bean = item as SportHomeRaceBean
        val holder = viewHolder as BannerViewHolder

        // 绑定 Banner 数据
        holder.binding.bannerView.setData(bean)

        // 加载 TV Banner 图片
        ImageLoader.load(
            holder.itemView.context,
            bean.tvBanner,
            holder.binding.ivTvBanner
        )

        // 绑定运动类型列表
        holder.bindClassifyList(bean.sportClassifyInfo)

        // 埋点：Banner展示
        val params: MutableMap<String, Any?> = ArrayMap()
        // The event is logged on every bind, so a rebound banner is reported again.
        params["comp_name"] = bean.title
        Analytics.track("sport_banner_display", params)
    }

    override fun onViewRecycled(viewHolder: ViewHolderBase.BaseViewHolder) {}

    inner class BannerViewHolder(view: View) : ViewHolderBase.BaseViewHolder(view) {
        val binding: LayoutSportTopBannerBinding by LazyViewBindingProperty { holder: ViewHolderBase.BaseViewHolder ->
            LayoutSportTopBannerBinding.bind(holder.itemView)
        }
        lateinit var adapter: HistoryAdapter

        init {
            // Set once per holder at creation, so the listener stays in place across later
            // rebinds.
            binding.gridClassify.setOnKeyInterceptListener { event ->
                handleKey(this, this@SportBannerDelegate, event)
            }
        }

        fun bindClassifyList(list: List<SportClassifyBean.SportClassifyInfo>?) {
            // A fresh adapter is built on each bind, replacing the previous one. The placeholder
            // is added after the items, at index 0, so real items start at position 1, which
            // handleKey relies on.
            adapter = HistoryAdapter(BannerTypeRegistry())
            binding.gridClassify.adapter = AdapterWrapper(adapter)
            val items = ListUtils.toListOrNull(list)
            if (items != null) {
                adapter.setItems(items)
            }
            // 列表头部插入一个空白占位项
            adapter.add(0, GridViewEmptyType())
        }
    }

    inner class BannerTypeRegistry : PresenterRowAdapter() {
        init {
            addClassPresenter(SportClassifyBean.SportClassifyInfo::class.java, SportClassifyPresenter())
            addClassPresenter(GridViewEmptyType::class.java, EmptyItemPresenter(115, 1))
        }
    }

    private fun handleKey(
        holder: BannerViewHolder,
        banner: SportBannerDelegate,
        event: KeyEvent
    ): Boolean {
        var consume = false
        // Only key-down events act; key-up and other actions are never consumed.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // DOWN notifies boardCallback but leaves consume false, so the grid's own handling
            // still runs.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                val focused = holder.binding.gridClassify.focusedChild
                banner.boardCallback(focused, KeyEvent.KEYCODE_DPAD_DOWN)
            }
            // UP is always reported and consumed.
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                val focused = holder.binding.gridClassify.focusedChild
                banner.boardCallback(focused, KeyEvent.KEYCODE_DPAD_UP)
                consume = true
            }
            if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                val focused = holder.binding.gridClassify.focusedChild
                if (focused != null) {
                    // LEFT is consumed only at position 1, the first real item after the
                    // placeholder. At position 3, for example, it is left to move within the grid.
                    // The !! throws if the grid has no layout manager.
                    if (holder.binding.gridClassify.layoutManager!!.getPosition(focused) == 1) {
                        banner.boardCallback(focused, KeyEvent.KEYCODE_DPAD_LEFT)
                        consume = true
                    }
                }
            }
        }
        return consume
    }
}
