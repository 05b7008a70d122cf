package app.core

/**
 * Whether the user's favourites changed since the watchlist last loaded them: VOD favourites (the
 * watchlist's first tab; the VOD player sets it as CollectChangeNotifier) and live favourites (the
 * second tab; the live player sets it with setFavorite). A page clears its flag when it reloads.
 */
class ChannelSettingsManager private constructor() {
    @Volatile
    private var vodChanged = false

    @Volatile
    private var liveChanged = false

    fun isDirty(): Boolean = vodChanged

    fun setDirty(changed: Boolean) {
        vodChanged = changed
    }

    fun setChanged(changed: Boolean) = setDirty(changed)

    fun hasFirstTabChange(): Boolean = vodChanged

    fun setFavorite(changed: Boolean) {
        liveChanged = changed
    }

    fun hasSecondTabChange(): Boolean = liveChanged

    companion object {
        private val INSTANCE = ChannelSettingsManager()

        @JvmStatic
        fun getInstance(): ChannelSettingsManager = INSTANCE

        @JvmStatic
        fun instance(): ChannelSettingsManager = INSTANCE
    }
}

typealias CollectChangeNotifier = ChannelSettingsManager
