package app.core

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import androidx.recyclerview.widget.RecyclerView
import com.sport.streamflixtv.brave.retreat.R

/**
 * A panel at the side of the full-screen live page with a title and a list of rows; OK on a row
 * goes to onRowClick. The live page's dialogs (channel list, guide, feedback, settings, choices)
 * are this panel with their own rows.
 */
abstract class LiveListDialog : BaseDialogFragment() {
    private var titleView: TextView? = null
    private var list: VerticalGridView? = null

    protected abstract fun title(): String

    protected abstract fun rows(): List<String>

    protected abstract fun onRowClick(position: Int)

    /** The row focused when the list shows. */
    protected open fun selectedRow(): Int = 0

    /** Left (false) or right (true) on the list; true when it was used. */
    protected open fun onSideKey(right: Boolean): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_live_list, container, false)
        titleView = view.findViewById(R.id.tvTitle)
        list = view.findViewById<VerticalGridView>(R.id.list).also { it.adapter = RowAdapter() }
        refresh()
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.START)
        }
        dialog?.setOnKeyListener { _, keyCode, event ->
            event.action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) &&
                onSideKey(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        }
    }

    /** Shows the title and rows again. */
    open fun refresh() {
        if (list == null) return
        val title = title()
        titleView?.text = title
        titleView?.setVisible(title.isNotEmpty())
        val grid = list ?: return
        grid.adapter?.notifyDataSetChanged()
        val selected = selectedRow()
        if (selected in rows().indices) grid.selectedPosition = selected
    }

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_live_list_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows()[position]
            holder.itemView.setOnClickListener { onRowClick(holder.bindingAdapterPosition) }
        }

        override fun getItemCount() = rows().size
    }
}
