package app.core

import com.zensatro.livestream.iptv.personal.databinding.PerItemLiveCarBinding

/** The live card's binding (per_item_live_car) under the name LiveCardPresenter uses. */
typealias ViewBindingHolder = PerItemLiveCarBinding

/** The card's picture, under the name LiveCardPresenter uses. */
val PerItemLiveCarBinding.ivImage get() = ivCover
