package app.core

/** The account rules of the login screens. */
object AesUtil {
    private val EMAIL = Regex("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")

    /** A plain mailbox address such as name@mail.com. */
    @JvmStatic
    fun isValidEmail(email: String): Boolean = EMAIL.matches(email.trim())

    /** 8 to 32 characters, with at least one letter and one digit, and no spaces. */
    @JvmStatic
    fun isValidPassword(password: String): Boolean =
        password.length in 8..32 && password.none { it.isWhitespace() } &&
            password.any { it.isLetter() } && password.any { it.isDigit() }
}
