package com.zensatro.livestream.iptv.common.loading

import android.content.Context
import android.util.AttributeSet
import app.core.PageStateView

/**
 * The loading view of the activity screens (BaseKtActivity shows and hides it).
 */
open class PagLoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : PageStateView(context, attrs, defStyle)
