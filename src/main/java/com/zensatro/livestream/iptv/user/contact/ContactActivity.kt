/*
 * Screen that shows a contact label and a contact email address. Both texts come from string
 * resources and are set once in initView.
 */
package com.zensatro.livestream.iptv.user.contact

import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R

class ContactActivity : BaseKtActivity(R.layout.activity_setting_contact) {

    /**
     * Looked up lazily so the view is found only after the layout is set.
     */
    private val contactLabelView by lazy { findViewById<ScaleTextView>(R.id.tv_contact_label) }
    private val contactEmailView by lazy { findViewById<ScaleTextView>(R.id.tv_contact_email) }

    override fun initView() {
        contactLabelView.text = getString(R.string.contact_email_label)
        contactEmailView.text = getString(R.string.contact_email_address)
    }
}
