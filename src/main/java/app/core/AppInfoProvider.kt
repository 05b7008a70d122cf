package app.core

object AppInfoProvider {
    /**
     * Delegates to ChannelConfig on every call; nothing is cached here.
     */
    val channelId: String get() = ChannelConfig.getChannelCode()
}
