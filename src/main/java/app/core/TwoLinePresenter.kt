package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.UserSettingItem
import com.zensatro.livestream.iptv.user.bean.UserSettingTwoLineItem

/**
 * A settings row with an icon, its name and a second line (account state, auto-start, channel).
 * A click goes to the click listener with the row's item.
 */
open class TwoLinePresenter : ClickableItemBase() {
    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_user_setting_two_line_item, parent, false))

    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        val data = item as UserSettingItem
        val view = viewHolder.view
        view.findViewById<ImageView>(R.id.iv_icon).setImageResource(data.icon)
        view.findViewById<TextView>(R.id.tv_name).text = data.name
        view.findViewById<TextView>(R.id.tv_second_name).text = secondLine(data)
        view.setOnClickListener { clickListener?.invoke(it, data) }
    }

    protected open fun secondLine(item: UserSettingItem): String = (item as? UserSettingTwoLineItem)?.secondName.orEmpty()
}
