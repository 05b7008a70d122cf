/*
 * Binds search results into item views inflated from item_search_result. The cover, badges and tag
 * are chosen from the item's type, its VIP and 4K flags, and the current user. A click opens
 * playback through jumpVideoPlay with the adapter's lifecycle owner, and focus changes restyle the
 * name text. Each holder creates its view binding lazily.
 */
package app.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zensatro.livestream.iptv.search.R
import com.zensatro.livestream.iptv.search.bean.SearchResultBean
import com.zensatro.livestream.iptv.search.databinding.ItemSearchResultBinding

class SearchResultAdapter(val owner: LifecycleOwner): ViewHolderBase() {
    override fun onCreate(parent: ViewGroup): SearchResultViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result,parent,false)
        return SearchResultViewHolder(inflate)
    }

    /**
     * Both casts throw ClassCastException if a holder or item of another type reaches this method.
     */
    override fun onBind(holder: ViewHolderBase.BaseViewHolder, item: Any) {
        val viewHolder = holder as SearchResultViewHolder
        val itemData = item as SearchResultBean.SearchData
        // Every branch sets each badge's visibility, so a holder that is bound again keeps nothing
        // from its earlier item.
        if(itemData.type==0){
            holder.binding.ivLiveImg.setVisible(true)
            // For type 0 the cover is a fixed drawable and the item image goes to ivLiveImg; for
            // other types the image is loaded into the cover with rounding 10.
            ImageLoader.loadResource(holder.context, R.drawable.bg_search_live,holder.binding.ivCover,10)
            ImageLoader.load(holder.context,itemData.img,holder.binding.ivLiveImg)
            holder.binding.tvLanguageTag.setVisible(false)
            holder.binding.tvVipBadge.setVisible(false)
            holder.binding.tv4kBadge.setVisible(false)
        }else{
            holder.binding.ivLiveImg.setVisible(false)
            ImageLoader.loadRounded(holder.context,itemData.img,holder.binding.ivCover,10)
            // A null language counts as empty, and the tag shows when the language contains either
            // of the two string resources.
            holder.binding.tvLanguageTag.setVisible(itemData.language.orEmpty().contains(
                holder.context.getString(R.string.tag_cantonese) )||
                    itemData.language.orEmpty().contains(holder.context.getString(R.string.tag_cantonese2)))
            // VIP users see no badge. Other users see 会员 on the VIP background when vip is 1, and
            // 免费 for any other value, such as 0 or 2.
            if(UserSession.get().isVip()){
                holder.binding.tvVipBadge.setVisible(false)
            }else{
                if(itemData.vip==1){
                    holder.binding.tvVipBadge.text = "会员"
                    holder.binding.tvVipBadge.setBackgroundResource(R.drawable.bg_vip_badge)
                    holder.binding.tvVipBadge.setVisible(true)
                }else{
                    holder.binding.tvVipBadge.text = "免费"
                    holder.binding.tvVipBadge.setBackgroundResource(R.drawable.bg_free_badge)
                    holder.binding.tvVipBadge.setVisible(true)
                }
            }
            holder.binding.tv4kBadge.setVisible(itemData.is4K==1)
        }
        // Both listeners are set on each bind and replace those of the previous item.
        holder.binding.root.setOnClickListener{
            onItemClick(holder,this,itemData,it)
        }
        holder.binding.tvName.setText(itemData.name)
        holder.binding.root.setOnFocusChangeListener { v, hasFocus ->
            onItemFocusChange(holder,v,hasFocus)
        }
    }
    private fun onItemClick(holder:ViewHolderBase.BaseViewHolder, adapter: SearchResultAdapter, item: SearchResultBean.SearchData, view: View){
        // The view is ignored; the call passes item.type == 0 as a flag, together with the id and
        // name.
        jumpVideoPlay(holder.context,adapter.owner,item.type==0,item.id,item.name)
    }

    private fun onItemFocusChange(holder: SearchResultViewHolder, view: View, hasFocus:Boolean){
        holder.binding.tvName.isSelected = hasFocus
        TextFocusStyle.apply(holder.binding.tvName,hasFocus)
    }

    override fun onUnbind(holder: ViewHolderBase.BaseViewHolder) {

    }

    inner class SearchResultViewHolder(view: View): BaseViewHolder(view) {
        /**
         * Bound to itemView on first access and reused for later binds.
         */
        val binding:ItemSearchResultBinding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ItemSearchResultBinding.bind(itemView)
        }
    }

}
