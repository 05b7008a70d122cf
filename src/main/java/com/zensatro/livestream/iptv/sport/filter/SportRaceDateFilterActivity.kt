/*
 * Shows a three-column TV filter screen: races on the left, matches in the middle and dates on the
 * right. Each column is a leanback grid backed by a HistoryAdapter and fed by LiveData from
 * RaceDateFilterViewModel. Loading begins with the race list and the project's dates. Picking a
 * race waits 600 ms, then swaps the background with a cross-fade and reloads the dates. Each date
 * list that arrives, and each date click, requests that date's matches. Two shared fields,
 * pendingSelectType and hasFocus, decide where the match grid's selection lands and whether it
 * takes focus back when new matches arrive.
 */
package com.zensatro.livestream.iptv.sport.filter

import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import androidx.activity.viewModels
import androidx.leanback.widget.BaseGridView
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.common.loading.PagLoadingView
import com.zensatro.livestream.iptv.sport.R
import com.zensatro.livestream.iptv.sport.bean.SportFilterRaceDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceFilterClassifyBean
import com.zensatro.livestream.iptv.sport.databinding.ActivitySportFilterRaceDateBinding
import app.core.AdapterWrapper
import app.core.BaseViewModel
import app.core.DimenHelper
import app.core.HistoryAdapter
import app.core.ImageLoader
import app.core.MatchPresenter
import app.core.RaceDateFilterViewModel
import app.core.RaceDatePresenter
import app.core.RaceFilterPresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SportRaceDateFilterActivity : BaseKtActivity(R.layout.activity_sport_filter_race_date) {

    private val mBinding by viewBinding(ActivitySportFilterRaceDateBinding::bind)
    private val viewModel: RaceDateFilterViewModel by viewModels()

    /**
     * Taken from the "id" intent extra, or an empty string when it is absent, and passed to every
     * view model request.
     */
    private val projectId by lazy { intent?.getStringExtra("id") ?: "" }
    /**
     * Used for the first background and as the fallback when a selected race has no image of its
     * own.
     */
    private val imageUrl by lazy { intent?.getStringExtra("image") ?: "" }

    override fun getLoadView(): PagLoadingView = mBinding.loadView
    override fun createViewModelHolder(): BaseViewModel {
        return viewModel
    }

    /**
     * Starts the two requests independently; their results arrive only through the observers set
     * up in observeData.
     */
    override fun loadData() {
        viewModel.loadRaceList(projectId)
        viewModel.loadDatesForProject(projectId)
    }

    override fun initViews() {
        initRaceFilter()
        initMatchList()
        initDateList()
        // The first background is set without a fade; later changes go through loadBackground,
        // which fades from whatever this shows.
        ImageLoader.load(this, imageUrl, mBinding.backgroundImage)
        // Runs before any data arrives, so it uses the empty layouts' visibility from the layout
        // file; each list observer runs it again.
        updateFocusRoutes()
    }

    override fun observeData() {
        viewModel.raceFilterInfos.observe(this) {
            classifyAdapter?.setItems(it)
            mBinding.filterRaceGridView.scrollToPosition(0)
            val isEmpty = it.isNullOrEmpty()
            mBinding.layoutRaceEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            // INVISIBLE keeps the grid's layout space while the empty view takes its place.
            mBinding.filterRaceGridView.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
            updateFocusRoutes()
            if (isEmpty) {
                // Focus is posted so it runs after the visibility change, and is skipped if the
                // activity is closing by then.
                mBinding.layoutRaceEmpty.post {
                    if (!isFinishing && !isDestroyed) {
                        mBinding.layoutRaceEmpty.requestFocus()
                    }
                }
            }
        }

        viewModel.dateFilters.observe(this) {
            dateAdapter?.setItems(it)
            val isEmpty = it.isNullOrEmpty()
            mBinding.layoutDateEmpty.visibility = if (isEmpty) View.VISIBLE else View.GONE
            mBinding.filterDateGridView.visibility = if (isEmpty) View.INVISIBLE else View.VISIBLE
            updateFocusRoutes()
            if (isEmpty) {
                // An empty date list means no content request is made, so the match list is
                // cleared here to avoid showing matches from the previous race.
                matchAdapter?.setItems(emptyList<Any>())
                mBinding.layoutDateEmpty.post {
                    if (!isFinishing && !isDestroyed) {
                        mBinding.layoutDateEmpty.requestFocus()
                    }
                }
            } else {
                // Scrolls to and selects the view model's selected date, then loads its matches,
                // so every new date list also reloads the match column.
                viewModel.selectedDate?.let {
                    mBinding.filterDateGridView.scrollToPosition(it.index)
                    mBinding.filterDateGridView.setSelectedPosition(it.index)
                    viewModel.loadContentList(projectId, it.originDate)
                }
            }
        }

        viewModel.matchContents.observe(this) {
            matchAdapter?.setItems(it)
            // A value of 0, set after a race is selected, restores the view model's selected
            // match; 1, set by a date click, jumps to the first match; either way the value is
            // then reset to -1 so later emissions leave the position alone.
            if (pendingSelectType == 0) {
                viewModel.selectedMatch?.let {
                    mBinding.matchGridView.scrollToPosition(it.index)
                    mBinding.matchGridView.setSelectedPosition(it.index)
                }
            }
            if (pendingSelectType == 1) {
                mBinding.matchGridView.scrollToPosition(0)
                mBinding.matchGridView.setSelectedPosition(0)
            }
            pendingSelectType = -1
            // When the user was last in the match grid, focus is handed back to it after its items
            // are replaced.
            if (hasFocus) {
                mBinding.matchGridView.post {
                    if (!isFinishing && !isDestroyed) {
                        mBinding.matchGridView.requestFocus()
                    }
                }
            }
        }
    }

    private var selectedRaceInfo: SportRaceFilterClassifyBean.SportRaceFilterInfo? = null
    private var classifyAdapter: HistoryAdapter? = null
    private var classifyList: RaceFilterPresenter? = null

    private var dateAdapter: HistoryAdapter? = null
    /**
     * Set on date click; it is separate from viewModel.selectedDate, which the date observer
     * reads.
     */
    private var selectedDate: SportFilterRaceDateBean? = null

    private var matchAdapter: HistoryAdapter? = null

    // 0: restore the selected match, 1: jump to the first match, -1: keep the position
    private var pendingSelectType = 0
    private var hasFocus = false


    private fun initMatchList() {
        mBinding.matchGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE)
        matchAdapter = HistoryAdapter(MatchPresenter())
        mBinding.matchGridView.setAdapter(AdapterWrapper(matchAdapter))
        mBinding.matchGridView.setVerticalSpacing(DimenHelper.getInstance().scaleSize(20))
        // Only sets the flag; clearing it is left to the side grids' focus listeners, so it stays
        // true while focus moves within the match grid.
        mBinding.matchGridView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                this.hasFocus = true
            }
        }
    }

    private fun initDateList() {
        mBinding.filterDateGridView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE)
        val datePresenter = RaceDatePresenter()
        // A click records the date, asks for a jump to the first match and loads that date's
        // matches. It then redraws the presenter's selected row and the clicked row so their
        // selection state is refreshed.
        datePresenter.setOnItemClick {
            selectedDate = it
            pendingSelectType = 1
            viewModel.loadContentList(projectId, it.originDate)

            datePresenter.getSelectedItem()?.let {
                dateAdapter?.notifyItemRangeChanged(it.index, 1)
            }

            selectedDate?.let {
                dateAdapter?.notifyItemRangeChanged(it.index, 1)
            }
        }
        dateAdapter = HistoryAdapter(datePresenter)

        mBinding.filterDateGridView.setAdapter(AdapterWrapper(dateAdapter))
        mBinding.filterDateGridView.setVerticalSpacing(DimenHelper.getInstance().scaleSize(20))
        // Overstepping in direction 0 moves focus to the match grid and consumes the key; any
        // other direction returns false and falls through to default handling.
        mBinding.filterDateGridView.setOverstepBorderListener { _, _, direction ->
            if (direction == 0) {
                hasFocus = true
                mBinding.matchGridView.requestFocus()
                selectedDate?.let {
                    // Keeps the chosen date marked as selected after focus leaves the grid, so it
                    // stays highlighted.
                    it.setSelected(true)
                    dateAdapter?.notifyItemRangeChanged(it.index, 1)
                }
                true
            } else {
                false
            }
        }
        mBinding.filterDateGridView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                this.hasFocus = false
            }
        }
    }


    /**
     * Holds the pending delayed race job, so that a newer selection can cancel it.
     */
    private var dialog: Job? = null

    private fun initRaceFilter() {
        mBinding.filterRaceGridView.setTag(R.id.is_scale, true)
        mBinding.filterRaceGridView.setItemAlignmentOffset(50)
        mBinding.filterRaceGridView.setWindowAlignmentOffset(50)

        RaceFilterPresenter().let {
            // Each selection cancels the previous job and launches a new one in lifecycleScope, so
            // it is also cancelled when the activity is destroyed.
            it.setOnItemSelected { rBean, _ ->
                selectedRaceInfo = rBean
                dialog?.cancel()
                // Wait before loading so fast scrolling does not trigger a request for every item
                dialog = lifecycleScope.launch {
                    // For example, scrolling past five races within 600 ms cancels the first four
                    // jobs; only the last one changes the background and loads dates.
                    delay(600)
                    var imageUrl = rBean.image
                    if (rBean.image.isNullOrEmpty()) {
                        imageUrl = this@SportRaceDateFilterActivity.imageUrl
                    }
                    loadBackground(imageUrl)

                    // Set before the date request so the matches that follow the new dates restore
                    // the selected match.
                    pendingSelectType = 0
                    // A null race id is sent as an empty string.
                    viewModel.loadDateList(projectId, rBean.id ?: "")
                }
            }
            classifyList = it
        }


        val meachListAdapter = HistoryAdapter.Companion
        // classifyList was assigned synchronously in the let block above, so it is non-null here.
        classifyAdapter = HistoryAdapter(classifyList!!)
        mBinding.filterRaceGridView.setAdapter(AdapterWrapper(classifyAdapter))
        mBinding.filterRaceGridView.setVerticalSpacing(DimenHelper.getInstance().scaleSize(56))
        mBinding.filterRaceGridView.setOverstepBorderListener { _, _, direction ->
            if (direction == 2) {
                hasFocus = true
                mBinding.matchGridView.requestFocus()
                classifyList?.let {
                    it.getSelectedItem()?.let {
                        it.setSelected(true)
                        classifyAdapter?.notifyItemRangeChanged(it.index, 1)
                    }
                }
                true
            } else {
                false
            }
        }
        mBinding.filterRaceGridView.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                this.hasFocus = false
            }
        }
    }

    private fun loadBackground(urlImage: String?) {
        // A null or empty URL leaves the current background unchanged.
        if (urlImage.isNullOrEmpty()) return
        // Captured before the request, so the fade starts from the image that was showing when
        // loading began.
        val oldDrawable: Drawable? = mBinding.backgroundImage.drawable
        val arr = arrayOfNulls<Drawable>(2)
        Glide.with(this).asDrawable().load(urlImage).into(object : SimpleTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                try {
                    // With no previous image there is nothing to fade from, so the new image is
                    // set directly.
                    if (oldDrawable == null) {
                        mBinding.backgroundImage.setImageDrawable(resource)
                        return
                    }
                    // For an existing TransitionDrawable, layer 1 is the image now visible. Using
                    // it as the start avoids nesting transitions, and if it is already the new
                    // resource nothing changes.
                    if (oldDrawable is TransitionDrawable) {
                        val oldAreadyDrawable = oldDrawable.getDrawable(1)
                        if (oldAreadyDrawable == resource) {
                            return
                        }
                        arr[0] = oldAreadyDrawable
                    } else {
                        arr[0] = oldDrawable
                    }
                    arr[1] = resource
                    val transitionDrawable = TransitionDrawable(arr)
                    mBinding.backgroundImage.setImageDrawable(transitionDrawable)
                    // Cross-fades from layer 0 to layer 1 over 800 ms.
                    transitionDrawable.startTransition(800)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Points the match grid's left and right keys at whichever is visible in each side column, the
     * grid or its empty layout, so focus never moves to a hidden view.
     */
    private fun updateFocusRoutes() {
        val raceEmpty = mBinding.layoutRaceEmpty.visibility == View.VISIBLE
        val dateEmpty = mBinding.layoutDateEmpty.visibility == View.VISIBLE
        mBinding.matchGridView.nextFocusLeftId =
            if (raceEmpty) R.id.layout_race_empty else R.id.filter_race_grid_view
        mBinding.matchGridView.nextFocusRightId =
            if (dateEmpty) R.id.layout_date_empty else R.id.filter_date_grid_view
    }

    companion object
}
