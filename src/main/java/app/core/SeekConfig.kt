/*
 * Holds a shared seek step, which is 0 until loadSeekOnceTime copies it from preferences with a
 * default of 15000.
 */
package app.core

class SeekConfig {

    companion object {
        private var seekOnceTime: Int = 0

        fun loadSeekOnceTime() {
            saveSeekOnceTime(PreferenceStore2.decodeInt("KEY_VOD_SEEK_ONCE_TIME", 15000))
        }

        fun saveSeekOnceTime(time: Int) {
            seekOnceTime = time
        }

        fun getSeekOnceTimeValue(): Int = seekOnceTime
    }
}
