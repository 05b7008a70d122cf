/*
 * Collects an email, or an account name for VIP users, from one text field and passes it to
 * doneCallback once a keyboard action validates it. The init block inflates the layout before the
 * lazy view lookups run, and session flags choose the hint and whether the gift-VIP notice shows.
 * A key listener keeps D-pad right from leaving the field when the cursor is at the end. Editor
 * actions run the validation: empty text always fails, a malformed email fails only for non-VIP
 * users, and any failure shows a toast instead of calling back.
 */
package com.zensatro.livestream.iptv.user.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.view.inputmethod.EditorInfo.IME_ACTION_GO
import android.view.inputmethod.EditorInfo.IME_ACTION_NEXT
import android.view.inputmethod.EditorInfo.IME_ACTION_NONE
import android.view.inputmethod.EditorInfo.IME_ACTION_PREVIOUS
import android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH
import android.view.inputmethod.EditorInfo.IME_ACTION_SEND
import android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED
import android.view.inputmethod.EditorInfo.IME_NULL
import app.core.AesUtil
import app.core.ToastUtil
import app.core.UserSession
import app.core.hideKeyboard
import app.core.setVisible
import com.ralredor.scale.ScaleEditView
import com.ralredor.scale.ScaleLinearLayout
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.user.R

class LoginInputEmailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved on first access, which must come after the inflate call in init; the lookup at the
     * hint assignment already comes after it.
     */
    private val editEmail by lazy { findViewById<ScaleEditView>(R.id.edit_email) }

    private val firstSendVip by lazy { findViewById<ScaleTextView>(R.id.first_send_vip) }
    
    /**
     * Receives the text exactly as typed, without trimming, and the keyboard is hidden only after
     * it returns.
     */
    var doneCallback: ((String) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_input_email, this, true)
        orientation = VERTICAL
        // VIP is checked first, so a VIP user who is also phone-bound takes this branch; both
        // branches hide the notice, but only VIP changes the hint.
        if (UserSession.instance().isVipUser) {  // 提示输入账号，隐藏赠送VIP提示
            editEmail.hint = "请输入您购买的账号"
            firstSendVip.setVisible(false)
        } else if (UserSession.instance().isPhoneBound) {  // 隐藏赠送VIP提示
            firstSendVip.setVisible(false)
        }
        editEmail.setOnKeyListener { _, keyCode, event ->

            if (event.action == ACTION_DOWN) {
                val moveToLastPosition = keyCode == KEYCODE_DPAD_RIGHT && editEmail.text.toString().length == editEmail.selectionEnd
                if (moveToLastPosition) {
                    return@setOnKeyListener true
                }

                if (keyCode == KEYCODE_DPAD_LEFT) {
                    val start = editEmail.selectionStart
                }
            }
            false
        }
        editEmail.setOnEditorActionListener { _, actionId, event ->
            when (actionId) {
                IME_NULL, IME_ACTION_UNSPECIFIED, IME_ACTION_NONE, IME_ACTION_GO, IME_ACTION_SEARCH, IME_ACTION_SEND, IME_ACTION_NEXT, IME_ACTION_DONE, IME_ACTION_PREVIOUS -> {
                    // A key-backed action arrives as a down and an up event; handling only the
                    // down and consuming the up stops the callback from firing twice.
                    if (event != null && event.action != ACTION_DOWN) {
                        return@setOnEditorActionListener true
                    }
                    val text = editEmail.text.toString()

                    val toast = when {
                        text.isEmpty() -> "请输入正确的邮箱"
                        // VIP accounts skip the email format check, so any non-empty text passes
                        // for them.
                        !AesUtil.isValidEmail(text) && !UserSession.instance().isVipUser -> "邮箱格式有误"
                        else -> null
                    }

                    if (toast?.isNotEmpty() == true) {
                        ToastUtil.show(toast)
                        return@setOnEditorActionListener true
                    }

                    doneCallback?.invoke(text)

                    context.hideKeyboard(editEmail)
                    true
                }
                else -> false
            }
        }
    }
}
