/*
 * A horizontal TV grid of four playback menu entries: line, speed, favorite and feedback.
 * setMenuData rebuilds the shared menuItems list from the item data and current play settings,
 * then hands it to the adapter. Clicks go through VodMenuPresenter's listener to
 * controlWrapper.onChildClick, which receives the entry's click event code and auto-hide flag.
 * While controlWrapper is null, clicks do nothing.
 */
package com.zensatro.livestream.iptv.player.vod.control

import android.content.Context
import android.util.AttributeSet
import com.ralredor.tvrecyclerview.widget.TvHorizontalGridView
import com.jx.global.engine.player.control.ControlWrapper
import com.zensatro.livestream.iptv.common.bean.VodInfoData
import com.zensatro.livestream.iptv.player.R
import com.zensatro.livestream.iptv.player.bean.VodMenuItemData
import app.core.AdapterWrapper
import app.core.DimenHelper
import app.core.HistoryAdapter
import app.core.PlaySettings
import app.core.VodMenuPresenter
import app.core.getStringRes

class VodMenuView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): TvHorizontalGridView(context, attrs, defStyleAttr) {
    /**
     * A single list instance that is cleared and refilled on each rebuild and then passed to the
     * adapter again.
     */
    private val menuItems: ArrayList<VodMenuItemData>
    private var menuAdapter: HistoryAdapter? = null
    private val clickHandler: VodMenuPresenter
    var controlWrapper: ControlWrapper? = null

    companion object {}

    init {
        menuItems= ArrayList();    // 菜单列表 成员变量
        clickHandler= VodMenuPresenter();         // 菜单点击 处理 成员变量动态创建

        // A 50 unit gap converted to pixels by the shared scale helper.
        horizontalSpacing = DimenHelper.getInstance().scaleWidth(50)
        menuAdapter = HistoryAdapter(clickHandler)

        adapter = AdapterWrapper(menuAdapter)
        // Each clicked item is cast to VodMenuItemData, so the adapter must hold only that type.
        clickHandler.setOnItemClickListener { _, o ->
            val item = o as VodMenuItemData
            // The second argument is always null here. The event code and auto-hide flag come from
            // the clicked entry.
            controlWrapper?.onChildClick(
                    item.clickEvent, null,
                    item.autoHideControl
            )
        }
    }

    /**
     * The labels reflect settings at call time. Call this again after the line, speed or favorite
     * state changes so the menu shows the new values.
     */
    fun setMenuData( data: VodInfoData) {
        buildMenuItems(data)
        menuAdapter?.setItems(menuItems)
    }

    private fun buildMenuItems( data: VodInfoData) {
        menuItems.clear()
        val defaultLineName = getStringRes(R.string.vod_menu_line)
        val currentLineName = getStringRes(R.string.switch_line)
        // The line entry's third label is the current stream's name, or the switch_line string
        // when PlaySettings returns no stream or a null name.
        val addedStream = PlaySettings.getCurrentVideos()
        val lineItem =
                VodMenuItemData(
                        0,
                        R.drawable.ic_vod_play_control_line_focus,
                        R.drawable.ic_vod_play_control_line,
                        R.drawable.ic_vod_play_control_line,
                        defaultLineName,
                        defaultLineName,
                        addedStream?.name?:currentLineName,
                        selectable = true,
                        clickEvent = 1486
                )
        menuItems.add(lineItem)

        // Shows the current speed text from PlaySettings, with an empty second label.
        val speedItem = VodMenuItemData(
                1,
                R.drawable.ic_vod_play_control_speed_focus,
                R.drawable.ic_vod_play_control_speed,
                R.drawable.ic_vod_play_control_speed,
                getStringRes(R.string.vod_menu_speed),
                "",
                PlaySettings.getSpeedText(),
                clickEvent = 1479
        )
        menuItems.add(speedItem)

        // The only entry with a distinct selected icon and a separate collected label. Its
        // selection comes from data.isFavorite, and it passes autoHideControl as false.
        val collectItem =
                VodMenuItemData(
                        2,
                        R.drawable.ic_vod_play_control_collect_focus,
                        R.drawable.ic_vod_play_control_collect,
                        R.drawable.ic_vod_play_control_collect_selected,
                        getStringRes(R.string.collection),
                        getStringRes(R.string.collected),
                        "",
                        data.isFavorite,
                        clickEvent = 1484,
                        autoHideControl = false
                )
        menuItems.add(collectItem)

        // A plain action entry with both secondary labels empty.
        val feedbackItem = VodMenuItemData(
                3,
                R.drawable.ic_vod_play_control_feedback_focus,
                R.drawable.ic_vod_play_control_feedback,
                R.drawable.ic_vod_play_control_feedback,
                getStringRes(R.string.feedback),
                "",
                "",
                clickEvent = 1485
        )
        menuItems.add(feedbackItem)

    }


}
