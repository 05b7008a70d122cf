/*
 * Password step of login: it shows the chosen email and offers login, back, forgot-password and
 * mask-toggle buttons. The init block inflates the layout, hides back and forgot for VIP users,
 * and wires D-pad handlers that move focus between the field, the toggle and the login button. It
 * then applies the initial masked state. A trimmed, non-empty password goes to loginCallback. The
 * mask state lives in isMasked and is applied by updateMask, which the toggle button and
 * resetInput both call.
 */
package com.zensatro.livestream.iptv.user.widget

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_DPAD_UP
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import app.core.ToastUtil
import app.core.UserSession
import app.core.isVisibleOnScreen
import app.core.setVisible
import com.ralredor.scale.ScaleButton
import com.ralredor.scale.ScaleConstraintLayout
import com.ralredor.scale.ScaleEditView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.user.R

class LoginInputPwdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {

    private val editPwd by lazy { findViewById<ScaleEditView>(R.id.edit_pwd) }

    private val tvEmail by lazy { findViewById<ScaleTextView>(R.id.tv_email) }

    private val btnLogin by lazy { findViewById<ScaleButton>(R.id.btn_login) }

    private val btnForgetPwd by lazy { findViewById<ScaleButton>(R.id.btn_forget_pwd) }

    private val btnBack by lazy { findViewById<ScaleButton>(R.id.btn_back) }

    private val btnToggleMask by lazy { findViewById<ScaleButton>(R.id.btn_toggle_mask) }

    /**
     * 登陆回调
     */
    var loginCallback: ((String) -> Unit)? = null

    /**
     * 点击返回回调
     */
    var backCallback: (() -> Unit)? = null

    /**
     * 忘记密码回调
     */
    var forgetPwdCallback: (() -> Unit)? = null

    /**
     * True means the field shows '*' for every character; it is flipped by the toggle button and
     * set back to true by resetInput.
     */
    private var isMasked = true

    /**
     * A single instance is reused each time masking is turned back on.
     */
    private val maskTransformation = MaskTransformation()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_input_pwd, this, true)

        // These buttons are made able to take focus even in touch mode, so the D-pad routing below
        // can move focus to them.
        btnLogin.isFocusableInTouchMode = true
        btnBack.isFocusableInTouchMode = true
        btnForgetPwd.isFocusableInTouchMode = true
        btnToggleMask.isFocusableInTouchMode = true

        if (UserSession.instance().isVipUser) {
            // 隐藏忘记密码、返回按钮
            btnForgetPwd.setVisible(false)
            btnBack.setVisible(false)
        }
        editPwd.setOnKeyListener { _, keyCode, event ->
            if (event.action == ACTION_DOWN) {

                // Right at the end of the text moves focus to the mask toggle; in the middle of
                // the text the key falls through and moves the cursor.
                if (keyCode == KEYCODE_DPAD_RIGHT && editPwd.text.toString().length == editPwd.selectionEnd) {
                    btnToggleMask.requestFocus()
                    return@setOnKeyListener true
                }
                // Down always goes to login, whatever the cursor position, and makes login
                // focusable before requesting focus so the request can succeed.
                if (keyCode == KEYCODE_DPAD_DOWN) {
                    btnLogin.isFocusable = true
                    btnLogin.requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        editPwd.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            btnLogin.isFocusable = !hasFocus
            btnLogin.isFocusableInTouchMode = true
            btnBack.isFocusable = !hasFocus
            btnBack.isFocusableInTouchMode = true
            btnForgetPwd.isFocusable = !hasFocus
            btnForgetPwd.isFocusableInTouchMode = true
            btnToggleMask.isFocusable = true
            btnToggleMask.isFocusableInTouchMode = true
        }

        // From the toggle, down goes to login and left returns to the field; other keys keep
        // default handling.
        btnToggleMask.setOnKeyListener { _, keyCode, event ->
            if (event.action == ACTION_DOWN) {
                if (keyCode == KEYCODE_DPAD_DOWN) {
                    btnLogin.isFocusable = true
                    btnLogin.requestFocus()
                    return@setOnKeyListener true
                } else if (keyCode == KEYCODE_DPAD_LEFT) {
                    editPwd.requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Up from login returns straight to the password field rather than to the toggle.
        btnLogin.setOnKeyListener { _, keyCode, event ->
            if (event.action == ACTION_DOWN) {
                if (keyCode == KEYCODE_DPAD_UP) {
                    editPwd.requestFocus()
                    return@setOnKeyListener true
                }
            }
            false
        }

        btnBack.setOnClickListener {
            backCallback?.invoke()
        }

        btnForgetPwd.setOnClickListener {
            forgetPwdCallback?.invoke()
        }

        btnToggleMask.setOnClickListener {
            isMasked = !isMasked
            updateMask()
        }

        btnLogin.setOnClickListener {
            // Trimmed, so a password of only spaces, such as "  ", counts as empty and shows the
            // prompt toast instead of logging in.
            val pwd = editPwd.text.toString().trim()
            if (pwd.isEmpty()) {
                ToastUtil.showRes(R.string.login_input_pwd)
                return@setOnClickListener
            }

            loginCallback?.invoke(pwd)
        }

        updateMask()
    }

    fun setEmail(email: String?) {
        tvEmail.text = email
    }

    /** Empties the password and masks it again, for a new email. */
    fun resetInput() {
        // Clearing the text first means the updateMask call below places the cursor at 0.
        editPwd.setText("")
        isMasked = true
        updateMask()
    }

    private fun updateMask() {
        val transformationMethod: TransformationMethod = if (isMasked) {
            maskTransformation
        } else {
            HideReturnsTransformationMethod.getInstance()
        }
        editPwd.transformationMethod = transformationMethod
        // Changing the transformation can move the cursor, so it is put back at the end; for a
        // 6-character password the selection becomes 6.
        editPwd.setSelection(editPwd.text?.length ?: 0)

        // The label is chosen from the new isMasked value, so it changes on every toggle.
        btnToggleMask.text = if (isMasked) context.getString(R.string.login_pwd_mask_off) else context.getString(R.string.login_pwd_mask_on)
    }

    fun focusEditPwd() {
        // A request made while the view is not on screen is ignored.
        if (!isVisibleOnScreen()) {
            return
        }
        // Posted so the focus request runs after the current message, not during it.
        editPwd.post { editPwd.requestFocus() }
    }

    // 以 '*' 显示密码
    private class MaskTransformation : PasswordTransformationMethod() {
        /**
         * Returns a view over the live source rather than a copy, so its length follows the text
         * as it is edited.
         */
        override fun getTransformation(source: CharSequence, view: View): CharSequence {
            return MaskedText(source)
        }
    }

    private class MaskedText(private val source: CharSequence) : CharSequence {
        override val length: Int
            get() = source.length

        /**
         * Every index yields '*', no matter what the real character is.
         */
        override fun get(index: Int): Char = '*'

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // For example, startIndex 2 and endIndex 5 give "***", matching the masked length.
            return CharArray(endIndex - startIndex) { '*' }.concatToString()
        }
    }
}
