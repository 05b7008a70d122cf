package app.core

object AppInfoProvider {
    /**
     * Delegates to ChannelInfo on every call; nothing is cached here.
     */
    fun getChannelId(): String = ChannelInfo.getChannelId()
}
