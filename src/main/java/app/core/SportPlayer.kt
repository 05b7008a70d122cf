/*
 * Wraps the player library's BaseVideoView for the sport screens and reports its play states to
 * the screen. SportPlayer turns each play-state change of the view into a call on its Listener.
 * SportVideoPlayer overrides that mapping to call a PlayerListener instead, under the live
 * screen's names. A screen calls prepare (or init), attachTo to place the video, and setListener;
 * it then calls setUrl (or play) to start a stream and stop to release it. ReplayUtils reads and
 * rewrites the starttime parameter of replay URLs, and reportPlayError logs and tracks a match
 * that failed to play.
 */
package app.core

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jx.global.engine.player.core.BaseVideoView

/** What the sport play controls drive: times in ms. */
interface PlayControl {
    fun isPlaying(): Boolean
    fun play()
    fun pause()
    fun getDuration(): Int
    fun getCurrentPosition(): Int
    fun seekTo(position: Int)
}

data class MediaInfo(val what: Int, val extra: Int)

typealias PlayerInfo = MediaInfo

enum class ScaleMode { DEFAULT, MATCH_PARENT }

typealias VideoScaleType = ScaleMode

/**
 * The sport replay player: the player library's video view, its play states told to a Listener.
 * A new URL restarts the stream; stop releases it.
 */
open class SportPlayer(context: Context) : PlayControl {

    /**
     * onState reaches one of these methods for each play state it lists; a state it does not list
     * reaches none.
     */
    interface Listener {
        fun onPrepared(url: String)
        fun onBufferStart()
        fun onBufferCheck()
        fun onBufferEnd()
        fun onCompleted()
        fun onStop()
        fun onStart()
        fun onFailure(code: Int)
        fun onError(type: Int, code: Int, message: String)
        fun onInfo(data: MediaInfo)
    }

    /**
     * The view is created once per player and kept for its whole life: attachTo moves it between
     * containers, and setUrl reuses it after each release.
     */
    private val videoView = BaseVideoView(context, null)
    private var listener: Listener? = null
    /**
     * Only prepare sets this and only isLive reads it; nothing about playback in this class
     * depends on it.
     */
    private var live = false
    /**
     * The address last given to setUrl. onState reads it to fill onPrepared and the error message,
     * which is why subclasses can read it but only setUrl writes it.
     */
    protected var url = ""
        private set
    var name = ""
        private set

    /**
     * Only play-state changes are forwarded; player-state and customize-state changes are dropped
     * here.
     */
    init {
        videoView.setOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) = onState(playState)
            override fun onCustomizeStateChanged(customizeState: Int) {}
        })
    }

    /**
     * Returns without work while no listener is set, so states reported before setListener are
     * lost. For example, STATE_ERROR with url "x" calls onError(0, STATE_ERROR, "cannot open x").
     */
    protected open fun onState(state: Int) {
        val l = listener ?: return
        when (state) {
            BaseVideoView.STATE_PREPARED -> l.onPrepared(url)
            BaseVideoView.STATE_PLAYING -> l.onStart()
            BaseVideoView.STATE_BUFFERING -> l.onBufferStart()
            BaseVideoView.STATE_BUFFERED -> l.onBufferEnd()
            BaseVideoView.STATE_PLAYBACK_COMPLETED -> l.onCompleted()
            BaseVideoView.STATE_ERROR -> l.onError(0, state, "cannot open $url")
            BaseVideoView.STATE_IDLE -> l.onStop()
        }
    }

    fun prepare(name: String, isLive: Boolean) {
        this.name = name
        live = isLive
    }

    /** The video goes alone into the container, beneath what the screen lays over it again. */
    fun attachTo(container: FrameLayout) {
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        // The line above detached the view from any earlier parent, because adding a view that
        // still has a parent throws. removeAllViews then clears whatever the container held
        // before.
        container.removeAllViews()
        // -1 is MATCH_PARENT, so the video fills the container on both axes.
        container.addView(videoView, FrameLayout.LayoutParams(-1, -1))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setUrl(url: String) {
        this.url = url
        // The view is released first, so the previous stream stops before the new address is
        // opened and started.
        videoView.release()
        videoView.setUrl(url)
        videoView.start()
    }

    /**
     * The enum's ordinal is what reaches the view: DEFAULT passes 0 and MATCH_PARENT passes 1.
     */
    fun setScaleMode(mode: ScaleMode) = videoView.setScreenScaleType(mode.ordinal)

    fun stop() = videoView.release()

    fun isLive() = live

    fun duration(): Int = videoView.duration.toInt()

    override fun isPlaying() = videoView.isPlaying

    override fun play() = videoView.start()

    override fun pause() = videoView.pause()

    override fun getDuration() = duration()

    override fun getCurrentPosition() = videoView.currentPosition.toInt()

    override fun seekTo(position: Int) = videoView.seekTo(position.toLong())
}

/** The live sport player: the same player, its states told under the live screen's names. */
class SportVideoPlayer(context: Context) : SportPlayer(context) {

    interface PlayerListener {
        fun onCompletion()
        fun onBufferingEnd()
        fun onRenderStart()
        fun onError(what: Int, extra: Int, message: String?)
        fun onPlayFailed(code: Int)
        fun onInfo(info: PlayerInfo)
        fun onBufferingStart()
        fun onRelease()
        fun onPrepared(url: String)
        fun onLoading()
    }

    private var playerListener: PlayerListener? = null

    fun init(name: String, isLive: Boolean) = prepare(name, isLive)

    fun setPlayerListener(listener: PlayerListener?) {
        playerListener = listener
    }

    fun play(url: String) = setUrl(url)

    fun setScaleType(type: VideoScaleType) = setScaleMode(type)

    /**
     * This replaces the parent's mapping, so a SportVideoPlayer never calls a Listener given to
     * setListener. It also maps STATE_PREPARING to onLoading. On an error it passes the state as
     * what and 0 as extra.
     */
    override fun onState(state: Int) {
        val l = playerListener ?: return
        when (state) {
            BaseVideoView.STATE_PREPARING -> l.onLoading()
            BaseVideoView.STATE_PREPARED -> l.onPrepared(url)
            BaseVideoView.STATE_PLAYING -> l.onRenderStart()
            BaseVideoView.STATE_BUFFERING -> l.onBufferingStart()
            BaseVideoView.STATE_BUFFERED -> l.onBufferingEnd()
            BaseVideoView.STATE_PLAYBACK_COMPLETED -> l.onCompletion()
            BaseVideoView.STATE_ERROR -> l.onError(state, 0, "cannot open $url")
            BaseVideoView.STATE_IDLE -> l.onRelease()
        }
    }
}

/** A replay URL names the second it starts at in its starttime parameter. */
object ReplayUtils {
    /**
     * Group 1 keeps the separator (? or &) so that withTimeSec can write it back; group 2 holds
     * the seconds.
     */
    private val TIME = Regex("([?&])starttime=(\\d+)")

    fun isReplayUrl(url: String?): Boolean = url != null && TIME.containsMatchIn(url)

    /**
     * "a?x=1&starttime=120" gives 120. A null url, no match, or digits beyond the Long range all
     * give null.
     */
    fun parseTimeSec(url: String?): Long? = url?.let { TIME.find(it) }?.groupValues?.get(2)?.toLongOrNull()

    /**
     * Every match is rewritten: "a?starttime=5" with 90 becomes "a?starttime=90". A url without
     * the parameter comes back unchanged.
     */
    fun withTimeSec(url: String, sec: Long): String = TIME.replace(url) { it.groupValues[1] + "starttime=" + sec }
}

/** A match that can't play: code 1 no or failed stream, 2 a player error. */
fun reportPlayError(matchId: String, code: Int) {
    AppLogger.log("SPORT_PLAY_TRACE", "play error $code for match $matchId")
    Analytics.track("sport_play_error", mapOf("comp_id" to matchId, "error_code" to code))
}

fun apiReport(matchId: String, code: Int) = reportPlayError(matchId, code)
