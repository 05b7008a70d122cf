package app.core

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zensatro.livestream.iptv.common.bean.JfTaskDetail
import com.zensatro.livestream.iptv.user.R

/** A points task (JfTaskDetail): its title and a "do it" mark; a click goes to the listener. */
class TaskItemPresenter : ClickableItemBase() {
    override fun onCreate(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_jf_line, parent, false))

    override fun bind(holder: BaseViewHolder, item: Any?) {
        item as JfTaskDetail
        holder.view.findViewById<TextView>(R.id.jf_line_title).text = item.title
        holder.view.findViewById<TextView>(R.id.jf_line_value).setText(R.string.jf_task_go)
        holder.view.setOnClickListener { view -> clickListener?.invoke(view, item) }
    }
}
