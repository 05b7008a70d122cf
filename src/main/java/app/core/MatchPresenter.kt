/*
 * MatchPresenter binds any item and sets visibility, focus and click for each kind on every bind,
 * so a recycled row keeps nothing from its last item. RaceDatePresenter and RaceFilterPresenter
 * share columnItem's row and each tracks one chosen bean. When another bean is chosen, by click
 * for months and by focus for competitions, they clear the old bean's isSelected flag. A bean
 * already flagged when it is bound becomes the chosen one.
 */
package app.core

import android.content.Context
import android.graphics.drawable.LevelListDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.sport.bean.SportFilterRaceDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceContentDateBean
import com.zensatro.livestream.iptv.sport.bean.SportRaceFilterClassifyBean

/**
 * The schedule's middle column: a day's heading, a match (time, status, teams and score or its
 * title; OK opens it), or a blank padding row.
 */
class MatchPresenter : ViewHolderBase() {

    override fun onCreate(parent: ViewGroup): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.sport_match, parent, false))

    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        val b = SportMatchBinding.bind(holder.view)
        val match = item as? SportRaceContentDateBean.SportMatchList
        val teams = match?.confrontTeams.orEmpty()
        // Fewer than two teams, including none, shows the match title in place of the team group.
        val hasTeams = teams.size >= 2
        // Only matches take focus; date headings and blank rows get no focus mark and no click.
        holder.view.isFocusable = match != null
        b.focusView.setVisible(match != null)
        b.tvDate.text = when (item) {
            is SportRaceContentDateBean.SportMatchDate -> item.date
            is SportRaceContentDateBean.SportMatchList -> DateFormatter.format("HH:mm", item.startTime)
            else -> ""
        }
        b.teamGroup.setVisible(hasTeams)
        b.tvRaceName.setVisible(hasTeams)
        b.tvTitle.setVisible(match != null && !hasTeams)
        b.tvTeamStatus.setVisible(match != null)
        // The listener is cleared because this holder may have been bound to a match before.
        if (match == null) {
            holder.view.setOnClickListener(null)
            return
        }
        b.tvTitle.text = match.title
        b.tvRaceName.text = match.competition
        // The status names the badge and, when the background is a LevelListDrawable, also picks
        // its level; for example, status 1 shows the level-1 drawable.
        b.tvTeamStatus.text = SportNavigator.getCompStatusName(match.status)
        (b.tvTeamStatus.background as? LevelListDrawable)?.level = match.status
        if (hasTeams) {
            ImageLoader.load(holder.mContext, teams[0].image, b.ivLeftTeam)
            ImageLoader.load(holder.mContext, teams[1].image, b.ivRightTeam)
            b.tvLeftTeamName.text = teams[0].name
            b.tvRightTeamName.text = teams[1].name
            // -1: no score before the match starts
            val scored = teams[0].score >= 0 && teams[1].score >= 0
            // Both scores must be non-negative. With scores 2 and -1, the left side shows "VS" and
            // the right side is blank.
            b.tvLeftTeamFraction.text = if (scored) teams[0].score.toString() else "VS"
            b.tvRightTeamFraction.text = if (scored) teams[1].score.toString() else ""
        }
        // The lambda captures this bind's match, so a later rebind replaces the listener and its
        // match together.
        holder.view.setOnClickListener {
            SportNavigator.trackAndJumpSport(it.context, match.matchID, match.status, match.title, 4)
        }
    }
}

/** A row of the schedule's side columns: focusable, marked while chosen. */
private fun columnItem(context: Context): TextView = ScaleTextView(context).apply {
    // 96 is in raw pixels, not dp; textSize 28 is in sp, and color -1 is opaque white.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 96)
    gravity = Gravity.CENTER
    isFocusable = true
    textSize = 28f
    setTextColor(-1)
    setBackgroundResource(R.drawable.sport_item_bg)
}

/** The schedule's month column; a click chooses the month (its matches load). */
class RaceDatePresenter : ViewHolderBase() {
    private var onItemClick: ((SportFilterRaceDateBean) -> Unit)? = null
    private var selectedItem: SportFilterRaceDateBean? = null

    fun setOnItemClick(listener: (SportFilterRaceDateBean) -> Unit) {
        onItemClick = listener
    }

    /** The chosen month; during the click callback still the one chosen before. */
    fun getSelectedItem(): SportFilterRaceDateBean? = selectedItem

    override fun onCreate(parent: ViewGroup) = BaseViewHolder(columnItem(parent.context))

    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        val bean = item as SportFilterRaceDateBean
        // A bean flagged at bind time is recorded, so the chosen month is known before any click.
        // A missing year leaves only the month, e.g. "5月".
        if (bean.isSelected) selectedItem = bean
        (holder.view as TextView).text = (bean.year?.let { "${it}年" } ?: "") + "${bean.month}月"
        holder.view.isSelected = bean.isSelected
        // Flags change before the callback and selectedItem after it. Clicking the month already
        // chosen unflags it, flags it again and still calls back.
        holder.view.setOnClickListener {
            selectedItem?.isSelected = false
            bean.isSelected = true
            onItemClick?.invoke(bean)
            selectedItem = bean
        }
    }
}

/** The schedule's competition column; focusing a competition chooses it. */
class RaceFilterPresenter : ViewHolderBase() {
    private var onItemSelected: ((SportRaceFilterClassifyBean.SportRaceFilterInfo, Int) -> Unit)? = null
    private var selectedItem: SportRaceFilterClassifyBean.SportRaceFilterInfo? = null

    fun setOnItemSelected(listener: (SportRaceFilterClassifyBean.SportRaceFilterInfo, Int) -> Unit) {
        onItemSelected = listener
    }

    fun getSelectedItem(): SportRaceFilterClassifyBean.SportRaceFilterInfo? = selectedItem

    override fun onCreate(parent: ViewGroup) = BaseViewHolder(columnItem(parent.context))

    override fun bindViewHolder(holder: BaseViewHolder, item: Any?) {
        val bean = item as SportRaceFilterClassifyBean.SportRaceFilterInfo
        if (bean.isSelected) selectedItem = bean
        (holder.view as TextView).text = bean.name
        holder.view.isSelected = bean.isSelected
        // Refocusing the chosen competition does nothing. Unlike the month column, selectedItem is
        // updated before the callback, which receives bean.index and not the adapter position.
        holder.view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && selectedItem !== bean) {
                selectedItem?.isSelected = false
                bean.isSelected = true
                selectedItem = bean
                onItemSelected?.invoke(bean, bean.index)
            }
        }
    }
}
