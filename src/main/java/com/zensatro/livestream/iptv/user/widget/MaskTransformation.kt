/*
 * A password transformation that returns a '*'-only view of the text, with null treated as empty.
 */
package com.zensatro.livestream.iptv.user.widget

import android.text.method.PasswordTransformationMethod
import android.view.View

class MaskTransformation : PasswordTransformationMethod() {
    override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
        return LoginSetPwdView.MaskedCharSequence(source ?: "")
    }
}
