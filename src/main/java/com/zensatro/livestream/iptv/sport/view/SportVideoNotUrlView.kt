/*
 * Shows a full-size layout whose collect label is visible, focusable and given text only while
 * FeatureFlags.isEnabled() returns true. The binding inflates into this view on first access in
 * init, which then applies the flag once; calling updateCollectFocus again re-reads it.
 */
package com.zensatro.livestream.iptv.sport.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralredor.scale.ScaleConstraintLayout
import app.core.FeatureFlags
import com.zensatro.livestream.iptv.sport.databinding.NotUrlBinding
import app.core.setVisible

class SportVideoNotUrlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        NotUrlBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        updateCollectFocus()
    }

    fun updateCollectFocus() {
        val collectOn = FeatureFlags.isEnabled()
        binding.tvCollect.setVisible(collectOn)
        binding.tvCollect.isFocusable = collectOn
        binding.tvCollect.isFocusableInTouchMode = collectOn
    }

    fun setCollectStatus(collected: Boolean) {
        // With the flag off the label text is left unchanged, since updateCollectFocus has hidden
        // the label.
        if (!FeatureFlags.isEnabled()) return
        binding.tvCollect.text = if (collected) "已加入焦点赛" else "加入焦点赛"
    }

}
