package app.core

import android.view.View

/**
 * viewholder可点击页面项目的基类
 */
abstract class ClickableItemBase :ViewHolderBase() {

    /**
     * Both listeners default to null, so callers must handle a missing listener.
     */
    var clickListener: BinaryFunction<in View, Any, Unit>? = null
    var focusChangeListener: TriFunction<in View, Any, in Boolean, Unit>? = null
}
