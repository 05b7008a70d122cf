package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.sport.streamflixtv.brave.retreat.R
import com.zensatro.livestream.iptv.common.bean.Card

class CardPresenter : ViewHolderBase() {
    override fun onBindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        // Items that are not a Card leave the view unbound.
        val vmPlayVideoCard: Card = item as? Card ?: return
        val inflate = viewHolder.itemView

        val icImg: ImageView = inflate.findViewById(R.id.mImagePic)
        val tvName: TextView = inflate.findViewById(R.id.tv_name)
        val tvInfo: TextView = inflate.findViewById(R.id.tv_info)
        tvName.text = vmPlayVideoCard.name
        tvInfo.text = vmPlayVideoCard.countStr ?: ""
        // The info line is hidden when countStr is null, empty or blank; null is shown as empty
        // text.
        tvInfo.visibility = if (vmPlayVideoCard.countStr != null && !vmPlayVideoCard.countStr.isBlank()) View.VISIBLE else View.GONE
        ImageLoader.load(icImg, vmPlayVideoCard.img, DimenHelper.getInstance().dp(6), true, true, true, true)
        // Each bind replaces the listener, so a recycled view tracks the name view of its current
        // item.
        inflate.findViewById<View>(R.id.ic_parent).setOnFocusChangeListener { view, z ->
            onFocusChangeListener(tvName, view, z)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
        return BaseViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.index_home_area3_card, parent, false)
        )
    }

    /**
     * Binding holds nothing that needs releasing.
     */
    override fun onUnbindViewHolder(viewHolder: BaseViewHolder) {}

    companion object {
        /**
         * The name view is selected on focus gain and deselected on focus loss.
         */
        fun onFocusChangeListener(textView: TextView, view: View, z: Boolean) {
            textView.isSelected = z
            TextFocusStyle.apply(textView, z)
        }
    }
}
