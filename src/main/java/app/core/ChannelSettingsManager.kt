package app.core

/**
 * Marks that the account's favourites changed, so the watchlist pages reload: the live
 * favourites (the watchlist's first tab) and the VOD ones (dirty, the second tab).
 */
object ChannelSettingsManager {
    @Volatile
    private var favoriteChanged = false

    @Volatile
    private var dirty = false

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun instance() = this

    fun setFavorite(changed: Boolean) {
        favoriteChanged = changed
    }

    fun hasFirstTabChange(): Boolean = favoriteChanged

    fun isDirty(): Boolean = dirty

    fun setDirty(dirty: Boolean) {
        this.dirty = dirty
    }

    fun hasSecondTabChange(): Boolean = dirty
}
