/*
 * Renders a fixed 418x276 grid item for one race, using the same setData-then-refreshFight flow as
 * the banner card but never resizing. setData writes the month/day/time, the competition and the
 * stored team list. refreshFight shows the matchup group only when that list has two or more
 * entries. The center score view switches between a bold score or VS and a non-bold title, with a
 * text size chosen for each case.
 */
package com.zensatro.livestream.iptv.sport.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.core.DateFormatter
import app.core.ImageLoader
import com.zensatro.livestream.iptv.sport.databinding.SportHomeItemFightBinding
import app.core.isNotEmpty
import app.core.setVisible
import com.ralredor.scale.ScaleConstraintLayout
import com.zensatro.livestream.iptv.sport.bean.SportHomeRaceBean
import com.zensatro.livestream.iptv.sport.bean.SportTeamInfo

class SportHomeItemFightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 对阵球队信息
     */
    private var confrontTeams: List<SportTeamInfo>? = null

    /**
     * Lazy, but the init block reads it, so inflation happens during construction.
     */
    private val binding by lazy { SportHomeItemFightBinding.inflate(LayoutInflater.from(context), this) }

    init {
        binding.root.layoutParams = ViewGroup.LayoutParams(418, 276)
    }

    /**
     * Fake bold is drawn by the paint itself, so it works with any typeface. The flag stays set
     * until changed again, which is why refreshFight sets it on and setData clears it for titles.
     */
    private fun setCenterTextBold(isBold: Boolean) {
        val tp: Paint = binding.score.paint
        tp.setFakeBoldText(isBold)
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
                        // 加粗
                        setCenterTextBold(true)
                        // For example, scores 3 and 0 give "3 : 0" at 28sp; if either score is -1
                        // the view shows VS at 32sp instead.
                        if (teamOne.score != -1 && teamTwo.score != -1) {
                            binding.score.textSize = 28F
                            binding.score.text = "${teamOne.score} : ${teamTwo.score}"
                        } else {
                            binding.score.textSize = 32F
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

    /**
     * 设置赛事信息
     */
    fun setData(data: SportHomeRaceBean) {
        // 时间格式化，如 05月20日 21:20
        binding.time.text = DateFormatter.format("MM月dd日 HH:mm", data.startTime)
        // 赛事名称
        binding.competition.text = data.competition

        // 保存对阵信息
        confrontTeams = data.confrontTeams
        // 赛事是否有对阵信息
        if (confrontTeams.isNotEmpty()) {
            // refreshFight still hides the group if only one team is listed.
            refreshFight(true)
        } else {
            // 没有对阵信息，显示赛事名称
            binding.score.textSize = 24F
            // Bold is cleared here because an earlier matchup on this view may have left it on.
            setCenterTextBold(false)
            binding.score.text = data.title
            refreshFight(false)
        }
    }
}
