package app.core

/** Ends the login on this device: the account's session and profile are forgotten. */
object LoginHelper {
    private val ACCOUNT_KEYS = listOf(
        "token", "user_id", "name", "avatar", "email", "is_new", "login_type",
        "expire_time", "sport_expire_time", "time_offset"
    )

    @JvmStatic
    fun clearLocalLogin() {
        val editor = AuthManager.getInstance().prefs().edit()
        ACCOUNT_KEYS.forEach { editor.remove(it) }
        editor.apply()
        AppState.setUserInfo(null)
    }
}
