package app.core

/** Reports the first start of an install (type 1) with the device token and channel code. */
object InstallTokenReporter {

    fun report(token: String, channel: String, type: Int) {
        Analytics.track("first_install", mapOf("token" to token, "channel" to channel, "type" to type))
    }
}
