/*
 * Lays out twelve fixed text keys in a three-column grid. Each key's click is routed by its list
 * position to one of three optional callbacks set from outside. The position decides the key's
 * role, so the key list order and onKey's position checks must stay in step.
 */
package app.core

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.user.R

/**
 * The on-screen number pad of the code screens: keys 1-9, delete, 0 and OK in three columns. A
 * digit key hands its digit to the input callback; delete and OK call their own callbacks.
 */
class NumberKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TvVerticalGridView(context, attrs, defStyle) {
    private var inputCallback: ((String) -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null
    private var sureCallback: (() -> Unit)? = null
    /**
     * The order fixes what onKey checks: index 9 is delete, index 10 is "0" and index 11 is OK, so
     * reordering these entries changes which callback each key fires.
     */
    private val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9",
        context.getString(R.string.jhm_key_delete), "0", context.getString(R.string.jhm_key_sure))

    init {
        // With twelve keys and three columns the pad is four rows: 1-3, 4-6, 7-9, then delete, 0,
        // OK.
        setNumColumns(3)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = keys.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val key = TextView(parent.context).apply {
                    // Sizes are scaled for the screen through DimenHelper, so keys keep their
                    // proportions on different displays.
                    minWidth = DimenHelper.getInstance().scaleSize(110)
                    minHeight = DimenHelper.getInstance().scaleSize(64)
                    gravity = Gravity.CENTER
                    textSize = 24f
                    setTextColor(0xFFFFFFFF.toInt())
                    setBackgroundResource(R.drawable.bg_vip_item_focus)
                    isFocusable = true
                }
                return object : RecyclerView.ViewHolder(key) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = keys[position]
                // The position is read when the key is clicked, not when it is bound; if the
                // holder has no adapter position then (-1), onKey matches no branch and the click
                // does nothing.
                holder.itemView.setOnClickListener { onKey(holder.bindingAdapterPosition) }
            }
        }
    }

    private fun onKey(position: Int) {
        // Delete and OK are caught by position before the range check, so only the remaining
        // indices (the ten digits) reach the input callback.
        when (position) {
            9 -> deleteCallback?.invoke()
            11 -> sureCallback?.invoke()
            in keys.indices -> inputCallback?.invoke(keys[position])
        }
    }

    fun setInputCallback(callback: (String) -> Unit) {
        inputCallback = callback
    }

    fun setDeleteCallback(callback: () -> Unit) {
        deleteCallback = callback
    }

    fun setSureCallback(callback: () -> Unit) {
        sureCallback = callback
    }
}
