package app.core

import android.content.Context
import android.media.AudioManager

/** Holds the audio focus for playback from start-up until the live preview is released. */
object AudioFocusManager {
    private val listener = AudioManager.OnAudioFocusChangeListener { }

    private val audioManager: AudioManager
        get() = AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Suppress("DEPRECATION")
    @JvmStatic
    fun init() {
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    @Suppress("DEPRECATION")
    fun release() {
        audioManager.abandonAudioFocus(listener)
    }
}
