/*
 * Shows video decode options as rows with a name and a selection mark, built by a delegate that
 * the adapter base obtains from createDelegate. The delegate inflates item_video_decode for
 * holders and binds VideoDecodeData to them. The mark is visible only for the selected option.
 * Focus changes swap the mark image and the text colour between focused and normal styles.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.core.ViewHolderBase.BaseViewHolder
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.VideoDecodeData

class VideoDecodeAdapter : ItemAdapterBase() {
    override fun createDelegate(): ViewHolderBase {
        return VideoDecodeDelegate()
    }
    inner class VideoDecodeViewHolder(itemView: View) : BaseViewHolder(itemView) {
        public val tvName: TextView =  itemView.findViewById<TextView>(R.id.tv_name)
        public val ivState: ImageView =  itemView.findViewById<ImageView>(R.id.iv_state)
    }
    inner class VideoDecodeDelegate : ViewHolderBase() {
        public override fun onBindViewHolder(viewHolder: BaseViewHolder, data: Any?) {
            // Data of another type returns early and leaves the recycled row as it was.
            val decodeData = data as? VideoDecodeData ?: return
                    val vh = (viewHolder as VideoDecodeViewHolder)
            vh.tvName.text = decodeData.name
            vh.ivState.setViewVisible(decodeData.isSelected)
            // The focus listener is replaced on every bind. The focused or normal styling is
            // applied only when focus changes, not at bind time, so a fresh row shows the layout's
            // defaults until then.
            viewHolder.itemView.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    vh.ivState.setImageResource(R.drawable.ic_selected_focus)
                    vh.tvName.setTextColor(getColor(R.color.color_1A1A1A))
                } else {
                    vh.ivState.setImageResource(R.drawable.ic_selected_normal)
                    vh.tvName.setTextColor(getColor(R.color.white))
                }
            }
        }
        public override fun onCreateViewHolder(parent: ViewGroup): BaseViewHolder {
            val inflate = (LayoutInflater.from(parent.context).inflate(R.layout.item_video_decode, parent, false))
            return VideoDecodeViewHolder(inflate)
        }
        /**
         * Nothing is released here; the next bind overwrites the focus listener.
         */
        public override fun onUnbindViewHolder(viewHolder: BaseViewHolder) {
                }
    }
}
