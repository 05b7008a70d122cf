/*
 * Forwards Size and SizeF values into a Bundle under a key, as static methods callable from Java.
 */
package app.core

import android.os.Bundle
import android.util.Size
import android.util.SizeF

internal object BundleSizeHelper {

    @JvmStatic
    fun putSize(bundle: Bundle, key: String, value: Size?) {
        bundle.putSize(key, value)
    }

    @JvmStatic
    fun putSizeF(bundle: Bundle, key: String, value: SizeF?) {
        bundle.putSizeF(key, value)
    }
}
