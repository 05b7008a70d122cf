/*
 * Renders one-line user setting entries as a button with a name and icon. Binding fills the button
 * and wires it: focus changes set the selected state of the focus line, indicator and row root,
 * and clicks pass the item to the inherited click listener.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.UserSettingOnlyLineItem
import com.zensatro.livestream.iptv.user.databinding.LayoutUserSettingItemBinding

class UserSettingPresenter : ClickableItemBase() {
    override fun onCreateViewHolder(parent: ViewGroup): UserSettingViewHolder {
        return UserSettingViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_user_setting_item, parent,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder, item: Any?) {
        val holder = viewHolder as UserSettingViewHolder
        val data = item as UserSettingOnlyLineItem
        holder.binding.itemButton.setText(data.name)
        holder.binding.itemButton.setIcon(getDrawable(data.icon))
        // Listeners sit on the button, not the row root, so focus and clicks are tracked on the
        // button.
        holder.binding.itemButton.setOnFocusChangeListener { view, hasFocus ->
            onItemFocusChanged(holder, view, hasFocus)
        }
        holder.binding.itemButton.setOnClickListener { view ->
            onItemClicked(data, view)
        }
    }

    private fun onItemClicked(item: UserSettingOnlyLineItem, view: View) {
        clickListener?.invoke(view, item)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolderBase.BaseViewHolder) {
    }

    class UserSettingViewHolder(view: View) : BaseViewHolder(view) {
        val binding by LazyViewBindingProperty { holder: BaseViewHolder ->
            LayoutUserSettingItemBinding.bind(holder.itemView)
        }

    }

    companion object {
        /**
         * Kept in the companion because it only touches the holder's views and needs no presenter
         * state.
         */
        private fun onItemFocusChanged(
            holder: UserSettingViewHolder,
            itemView: View,
            hasFocus: Boolean
        ) {
            holder.binding.focusLine.isSelected = hasFocus
            // Both branches set indicator and root to hasFocus, so all three views end selected
            // exactly while the button has focus.
            if (hasFocus) {
                holder.binding.indicator.isSelected = true
                holder.binding.root.isSelected = true
            } else {
                holder.binding.indicator.isSelected = false
                holder.binding.root.isSelected = false
            }
        }
    }


}
