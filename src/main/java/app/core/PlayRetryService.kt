package app.core

/**
 * TheRouter service the VOD page asks whether a play error first replays the same address
 * before the next line is tried.
 */
interface PlayRetryService {
    fun isRetryEnabled(): Boolean
}

/** The app's retry rule: a failed address gets one more try. */
class DefaultPlayRetryService : PlayRetryService {
    override fun isRetryEnabled() = true
}
