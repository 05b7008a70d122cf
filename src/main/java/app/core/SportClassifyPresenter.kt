/*
 * Binds a sport category tile: it sets the name and icon and swaps to the selected icon while
 * focused. On click it jumps to the race filter screen and sends an analytics event carrying the
 * category name.
 */
package app.core

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportClassifyBean
import com.zensatro.livestream.iptv.sport.databinding.LayoutSportHomeBannerClassifyBinding

/**
 * Presenter
 * 负责Item的页面绑定
 */
class SportClassifyPresenter : ViewHolderBase() {
    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        // These casts throw ClassCastException if the adapter hands over a different holder or
        // item type.
        viewHolder as ClassifyViewHolder
        item as SportClassifyBean.SportClassifyInfo
        viewHolder.binding.tvName.text = item.name
        ImageLoader.load(viewHolder.binding.root.context, item.icon, viewHolder.binding.icon)

        // Both branches reload through ImageLoader, so losing focus restores the plain icon.
        viewHolder.binding.container.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                FocusUtil.instance().requestFocus(v)
                ImageLoader.load(
                    viewHolder.binding.root.context,
                    item.selectedIcon,
                    viewHolder.binding.icon
                )
            } else {
                ImageLoader.load(
                    viewHolder.binding.root.context,
                    item.icon,
                    viewHolder.binding.icon
                )
            }
        }
        viewHolder.binding.container.setOnClickListener {
            // Navigation happens before tracking, passing the id and background from the item.
            SportNavigator.jumpToRaceFilter(
                viewHolder.mContext,
                item.id,
                item.background
            )
            // The sport_project_click event carries one entry, project_name.
            val data = ArrayMap<String, Any>()
            data["project_name"] = item.name
            Analytics.track("sport_project_click", data)
        }
    }

    /**
     * Listeners are reassigned on each bind, so nothing is released here.
     */
    override fun unbindViewHolder(viewHolder: BaseViewHolder) {

    }

    override fun createViewHolder(parent: ViewGroup): ClassifyViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_sport_home_banner_classify, parent, false)
        return ClassifyViewHolder(view)
    }

    class ClassifyViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * The binding is created on first access from itemView.
         */
        val binding: LayoutSportHomeBannerClassifyBinding by LazyViewBindingProperty { holder: BaseViewHolder ->
            LayoutSportHomeBannerClassifyBinding.bind(holder.itemView)
        }
    }
}
