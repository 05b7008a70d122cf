package app.core

import androidx.fragment.app.activityViewModels
import com.zensatro.livestream.iptv.user.exchange.ExchangeVipViewModel

/** A page of the points screen: shares its activity's ExchangeVipViewModel. */
open class BaseGridFragment(layoutId: Int) : BaseFragment(layoutId) {
    protected val viewModel: ExchangeVipViewModel by activityViewModels()
}

/** A page that takes the focus when its host hands it over (onFocusComing). */
typealias BaseFocusFragment = BaseFragment
