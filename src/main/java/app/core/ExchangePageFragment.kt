/*
 * Shows the points history in a vertical grid, with a spacer row above and below the entries. The
 * view model's list is reloaded on every resume. Each delivery clears the adapter and rebuilds it.
 */
package app.core

import android.view.View
import android.widget.TextView
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.bean.Empty60Type
import com.zensatro.livestream.iptv.common.bean.JfDetailBean
import com.zensatro.livestream.iptv.user.R

/** The points history page (积分明细): one line per points earned or spent, newest first. */
class ExchangePageFragment : BaseGridFragment(R.layout.fragment_jf_detail) {
    private var gridView: TvVerticalGridView? = null
    private val adapter = HistoryAdapter(PresenterRowAdapter().apply {
        addClassPresenter(JfDetailBean::class.java, DetailPresenter())
        // Spacer rows have zero width and a height of 110 pixels.
        addClassPresenter(Empty60Type::class.java, EmptyPresenter(0, 110))
    })

    override fun initView(view: View) {
        gridView = view.findViewById(R.id.detail_grid_view)
        gridView?.verticalSpacing = (30 * ApiRegistry.scaleRatio()).toInt()
        gridView?.adapter = AdapterWrapper(adapter)
        // Direction 0 (left in FocusListener's numbering) sets the view model's topOverstep value.
        // Every direction returns true, so no border key moves focus out of the grid from here.
        gridView?.setOverstepBorderListener { _, _, direction ->
            if (direction == 0) viewModel.topOverstep().setValue(true)
            true
        }
    }

    override fun observeData() {
        viewModel.detailList.observe(viewLifecycleOwner) { list ->
            adapter.clear()
            // An empty list also shows a toast, and the grid still gets its two spacer rows.
            if (list.isEmpty()) ToastUtil.show(getString(R.string.jf_detail_empty))
            adapter.add(Empty60Type())
            adapter.addAll(list)
            adapter.add(Empty60Type())
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadJfDetailList()
    }

    override fun onFocusComing(direction: Int): Boolean {
        gridView?.requestFocus()
        return true
    }

    private class DetailPresenter : ViewHolderBase() {
        override fun onCreate(parent: android.view.ViewGroup): BaseViewHolder = BaseViewHolder(
            android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_jf_line, parent, false))

        override fun bind(holder: BaseViewHolder, item: Any?) {
            item as JfDetailBean
            holder.view.findViewById<TextView>(R.id.jf_line_title).text = "${item.title}  ${item.time}"
            // Zero and positive points get a plus sign: 5 shows "+5", 0 shows "+0", and -3 shows
            // "-3".
            holder.view.findViewById<TextView>(R.id.jf_line_value).text =
                if (item.points >= 0) "+${item.points}" else item.points.toString()
        }
    }
}
