/*
 * Renders a banner card for one race. setData writes the start time, the competition and the saved
 * team list, sizes the root, then calls refreshFight to show or hide the matchup group.
 * refreshFight reads the team list that setData stored, so setData must run first or the group
 * stays hidden. With teams the card is 700 wide and shows logos, names and a score or VS. Without
 * teams it is 1400 wide and the score view carries the race title instead.
 */
package com.zensatro.livestream.iptv.sport.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.DateFormatter
import app.core.ImageLoader
import com.zensatro.livestream.iptv.sport.databinding.SportHomeBannerFightBinding
import app.core.isNotEmpty
import app.core.setVisible
import com.ralredor.scale.ScaleConstraintLayout
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.bean.SportTeamInfo

/**
 * 横幅卡片显示对阵信息
 */
class SportHomeBannerFightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 对阵球队信息
     */
    private var confrontTeams: List<SportTeamInfo>? = null

    /**
     * Inflated into this view on first access; the init block reads it, so inflation happens
     * during construction.
     */
    private val binding by lazy { SportHomeBannerFightBinding.inflate(LayoutInflater.from(context), this) }

    init {
        // Fixed 700-pixel width with wrapped height; setData later rewrites these values for each
        // race.
        binding.root.layoutParams = ViewGroup.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @SuppressLint("SetTextI18n")
    /**
     * 刷新对阵信息显示状态
     */
    fun refreshFight(showFight: Boolean) {
        // 如果需要显示对阵信息
        if (showFight) {

            // 如果有对阵信息，显示对阵信息
            if (!confrontTeams.isNullOrEmpty()) {
                // Only the first two teams are used, and a list with a single team hides the group
                // just like an empty one.
                confrontTeams?.apply {

                    // 至少有两支球队时显示对阵
                    if (size >= 2) {
                        binding.fightGroup.setVisible(true)
                        val teamOne = get(0)
                        val teamTwo = get(1)
                        ImageLoader.load(context, teamOne.image, binding.teamOneImage)
                        ImageLoader.load(context, teamTwo.image, binding.teamTwoImage)

                        binding.teamOneName.text = teamOne.name
                        binding.teamTwoName.text = teamTwo.name
                        // A score of -1 marks an unknown score, and both scores must be known. For
                        // example, 2 and 1 give "2 - 1" at 60sp, while 2 and -1 give VS at 74sp.
                        if (teamOne.score != -1 && teamTwo.score != -1) {
                            binding.score.textSize = 60F
                            binding.score.text = "${teamOne.score} - ${teamTwo.score}"
                        } else {
                            binding.score.textSize = 74F
                            binding.score.text = "VS"
                        }

                    } else {
                        // 没有对阵信息则不显示
                        binding.fightGroup.setVisible(false)
                    }
                }


            } else {
                // 没有对阵信息则不显示
                binding.fightGroup.setVisible(false)
            }

        } else {

            // 没有对阵信息，则不显示
            binding.fightGroup.setVisible(false)
        }
    }

    fun setData(data: SportHomeRaceBean){
        // 时间格式化，今天则显示今天时间，否则显示月日时间
        if (DateFormatter.isToday(data.startTime)) {
            binding.time.text = DateFormatter.format("今天 HH:mm", data.startTime)
        } else {
            binding.time.text = DateFormatter.format("MM/dd HH:mm", data.startTime)
        }

        // 赛事类型
        binding.competition.text = data.competition

        // 保存对阵信息
        confrontTeams = data.confrontTeams
        // 赛事是否有对阵信息
        if (confrontTeams.isNotEmpty()) {

            // 重新设置宽度
            binding.root.layoutParams?.apply {
                width = 700
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // This call still hides the group when the list holds fewer than two teams.
            refreshFight(true)

        } else {

            // 重新设置宽度
            binding.root.layoutParams?.apply {
                // Integer arithmetic gives 2100 / 3 = 700, then 700 * 2 = 1400, so title-only
                // cards are twice as wide as matchup cards.
                width = 2100 / 3 * 2
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // 没有对阵信息，显示赛事名称
            binding.score.textSize = 44F
            // The score view is reused for the title at 44sp; a later setData with teams
            // overwrites its size and text through refreshFight.
            binding.score.text = data.title

            refreshFight(false)
        }

    }
}
