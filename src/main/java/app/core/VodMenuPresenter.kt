/*
 * Presenter for a playback control menu item that collapses to an icon and expands to show its
 * name and selected attribute while focused. bind sets the name and icon from the item's selected
 * or normal variants, then installs focus and click listeners. Focus switches the width between a
 * scaled 88 and a scaled 180 or 215, and shows the focus icon unless the item is selected. Clicks
 * go to clickListener with the item view and its data.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.bean.VodMenuItemData
import com.zensatro.livestream.iptv.player.databinding.VodPresenterPlayControlMenuItemBinding

class VodMenuPresenter : ClickableItemBase() {
    inner class VodMenuViewHolder(item: View) : ViewHolderBase.BaseViewHolder(item) {
        val binding: VodPresenterPlayControlMenuItemBinding by lazy {
            VodPresenterPlayControlMenuItemBinding.bind(this.itemView)
        }

        fun showSelected(vodMenuItemData: VodMenuItemData) {
            this.binding.tvName.setVisible(true)
            // The attribute line is shown only when a selected attribute name exists.
            this.binding.tvAttrName.setVisible(vodMenuItemData.selectedAttrName.isNotEmpty())
            // Width in pixels is scaled by widthScale: with a scale of 1.5, a long item gets 322,
            // because 215 × 1.5 = 322.5 is truncated by toInt.
            this.binding.root.layoutParams.width = (ApiRegistry.widthScale
                    * if (vodMenuItemData.isLongWidth) 215 else 180).toInt()
            this.binding.tvAttrName.text = vodMenuItemData.selectedAttrName
        }

        fun showUnselected(vodMenuItemData: VodMenuItemData) {
            this.binding.tvName.setVisible(false)
            this.binding.tvAttrName.setVisible(false)
            // Collapsed width, e.g. 88 × 1.5 = 132 pixels.
            this.binding.root.layoutParams.width = (ApiRegistry.widthScale * 88).toInt()
        }
    }

    override fun bind(baseViewHolder: ViewHolderBase.BaseViewHolder, obj: Any?) {
        val vodMenuViewHolder = baseViewHolder as VodMenuViewHolder
        val vodMenuItemData = obj as VodMenuItemData
        if (vodMenuItemData.isSelected) {
            vodMenuViewHolder.binding.tvName.text = vodMenuItemData.selectedName
            vodMenuViewHolder.binding.ivIcon.setImageResource(vodMenuItemData.selectedIcon)
        } else {
            vodMenuViewHolder.binding.tvName.text = vodMenuItemData.normalName
            vodMenuViewHolder.binding.ivIcon.setImageResource(vodMenuItemData.normalIcon)
        }
        vodMenuViewHolder.binding.root.setOnFocusChangeListener { _, isFocus ->
            if (isFocus) {
                vodMenuViewHolder.showSelected(vodMenuItemData)
                // A selected item keeps its selected icon while focused; any other item shows its
                // focus icon.
                vodMenuViewHolder.binding.ivIcon.setImageResource(if (vodMenuItemData.isSelected) vodMenuItemData.selectedIcon else vodMenuItemData.focusIcon)
            } else {
                vodMenuViewHolder.showUnselected(vodMenuItemData)
                // On focus loss the icon falls back to the same choice that bind made.
                vodMenuViewHolder.binding.ivIcon.setImageResource(if (vodMenuItemData.isSelected) vodMenuItemData.selectedIcon else vodMenuItemData.normalIcon)
            }
        }
        vodMenuViewHolder.binding.root.setOnClickListener {
            this.clickListener?.invoke(vodMenuViewHolder.itemView, vodMenuItemData)
        }
    }

    override fun unbind(baseViewHolder: ViewHolderBase.BaseViewHolder) {
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup): VodMenuViewHolder {
        return VodMenuViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.vod_presenter_play_control_menu_item,
                viewGroup,
                false
            )
        )
    }
}
