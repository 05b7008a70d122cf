/*
 * Form-encodes text as UTF-8, and null is treated as empty; for example "a b&c" gives "a+b%26c".
 */
package app.core

import java.net.URLEncoder

object UrlEncoderUtils {

    @JvmStatic
    fun encode(value: String?): String = URLEncoder.encode(value.orEmpty(), "UTF-8")
}
