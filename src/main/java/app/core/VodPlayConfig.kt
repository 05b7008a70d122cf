package app.core

import com.zensatro.livestream.iptv.common.bean.VodInfoData

/**
 * The VOD player's settings for this run of the app: the chosen speed (kept from title to title),
 * the screen scale, and the line that plays (set by the player page for each title).
 */
object VodPlayConfig {
    private var speed = 1f
    private var selectedVideo: VodInfoData.Videos? = null

    fun getSpeed(): Float = speed

    fun setSpeed(value: Float) {
        speed = value
    }

    /** 0: the player's default scaling. */
    fun getScreenScaleType(): Int = 0

    fun getSelectedVideo(): VodInfoData.Videos? = selectedVideo

    fun setSelectedVideo(videos: VodInfoData.Videos?) {
        selectedVideo = videos
    }

    fun getCurrentVideos(): VodInfoData.Videos? = selectedVideo

    /** The menu's label of the speed, e.g. "1.5X". */
    fun getSpeedText(): String = getSpeedItems().firstOrNull { it.speed == speed }?.name ?: "${speed}X"
}

typealias PlaySettings = VodPlayConfig

object PlayingVideoHolder {
    fun current(): VodInfoData.Videos? = VodPlayConfig.getSelectedVideo()
}

object PlayerSpeed {
    fun current(): Float = VodPlayConfig.getSpeed()
}
