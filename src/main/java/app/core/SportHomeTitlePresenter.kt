/*
 * Renders section titles for a sport home list as a centered ScaleTextView built in code, with
 * fixed margins, height and text size. Binding only sets the text from a SportHomeTitleBean name.
 */
package app.core

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportHomeTitleBean

class SportHomeTitlePresenter : ViewHolderBase() {

    override fun createViewHolder(parent: ViewGroup): TitleViewHolder {
        val textView = ScaleTextView(parent.context)
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            42
        )
        layoutParams.leftMargin = 150
        layoutParams.topMargin = 30
        layoutParams.bottomMargin = 20
        textView.layoutParams = layoutParams
        // The view is not focusable, so focus navigation passes over titles to the items around
        // them.
        textView.isFocusable = false
        textView.gravity = Gravity.CENTER
        textView.setTextColorRes(R.color.white_80)
        textView.textSize = 28f
        return TitleViewHolder(textView)
    }

    override fun bindViewHolder(viewHolder: BaseViewHolder, item: Any?) {
        // Items must be SportHomeTitleBean, and any other item throws ClassCastException.
        val textView = viewHolder.view as TextView
        textView.text = (item as SportHomeTitleBean).name
    }

    override fun unbindViewHolder(viewHolder: BaseViewHolder) {}

    inner class TitleViewHolder(view: View) : BaseViewHolder(view)
}
