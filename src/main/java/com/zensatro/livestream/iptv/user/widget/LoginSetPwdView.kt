/*
 * Builds a form with two password inputs, a code input and buttons, and steers D-pad focus between
 * them with key listeners: password, repeat password, code, then the login button. A login click
 * checks the inputs locally and passes the password and code to the login callback only when every
 * check passes; resend and back clicks go to their own callbacks. A one-second Runnable that
 * re-posts itself drives a 60-tick resend countdown through the shared sendCount, canResend and
 * countdownIng fields. The Runnable is removed on detach and posted again on attach while a
 * countdown is running. The host sets the callbacks, calls showSendSuccessTips or startCountdown
 * once a code is sent, and calls requestInitialFocus after attaching.
 */
package com.zensatro.livestream.iptv.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import app.core.AesUtil
import app.core.ToastUtil
import app.core.isAttached
import app.core.setVisible
import com.ralredor.scale.ScaleButton
import com.ralredor.scale.ScaleConstraintLayout
import com.ralredor.scale.ScaleEditView
import com.ralredor.scale.ScaleTextView
import com.zensatro.livestream.iptv.user.R

class LoginSetPwdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScaleConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * These lazy lookups resolve on first use, which comes after the inflate call at the top of
     * init.
     */
    private val editPwd by lazy { findViewById<ScaleEditView>(R.id.edit_pwd) }
    private val editAgainPwd by lazy { findViewById<ScaleEditView>(R.id.edit_again_pwd) }
    private val editMsgCode by lazy { findViewById<ScaleEditView>(R.id.edit_msg_code) }
    private val tvEmail by lazy { findViewById<ScaleTextView>(R.id.tv_email) }
    private val tvSendMsgSuccessTips by lazy { findViewById<ScaleTextView>(R.id.tv_send_msg_success_tips) }

    private val btnLogin by lazy { findViewById<ScaleButton>(R.id.btn_login) }
    private val btnResend by lazy { findViewById<ScaleButton>(R.id.btn_resend) }
    private val btnBack by lazy { findViewById<ScaleButton>(R.id.btn_back) }
    private val btnToggleMask by lazy { findViewById<ScaleButton>(R.id.btn_toggle_mask) }

    /**
     * Receives the trimmed password and code, and only after onLoginClick's checks have passed.
     */
    private var loginCallback: ((pwd:String, code:String)->Unit)? = null
    private var resendCallback: (()->Unit)? = null
    private var backCallback: (()->Unit)? = null

    /**
     * Number of one-second ticks before resending is allowed again.
     */
    private val countdownSeconds = 60
    /**
     * Ticks elapsed in the current countdown; only resetCountdown sets it back to 0.
     */
    private var sendCount: Int = 0
    /**
     * Read on attach to decide whether to restart the ticks; hosts can also read and write it
     * through isCountdownIng and setCountdownIng.
     */
    private var countdownIng:Boolean = false
    /**
     * Set to false by startCountdown and back to true by resetCountdown; it gates onResendClick.
     */
    private var canResend: Boolean = true
    /**
     * Starts true, so the refreshPasswordMask call in init masks both fields.
     */
    private var passwordMasked: Boolean = true

    /**
     * A single instance shared by both password fields.
     */
    private val maskTransformation = MaskTransformation()

    // While one of the inputs has focus, the buttons are kept out of focus search
    private val focusListener = OnFocusChangeListener { v, hasFocus ->
        setButtonsFocusable(!hasFocus)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_login_set_pwd, this, true)
        btnLogin.isFocusableInTouchMode = true
        btnResend.isFocusableInTouchMode = true
        btnBack.isFocusableInTouchMode = true
        btnToggleMask.isFocusableInTouchMode = true
        // Each key handler returns true to consume the key and replace default focus search, or
        // false to leave the key to the view.
        editPwd.setOnKeyListener { v, keyCode, event -> onEditPwdKey(v, keyCode, event) }
        editAgainPwd.setOnKeyListener { v, keyCode, event -> onEditAgainPwdKey(v, keyCode, event) }
        btnToggleMask.setOnKeyListener { v, keyCode, event -> onToggleMaskKey(v, keyCode, event) }
        editMsgCode.setOnKeyListener { v, keyCode, event -> onEditMsgCodeKey(v, keyCode, event) }
        btnLogin.setOnClickListener { onLoginClick(it) }
        btnLogin.setOnKeyListener { v, keyCode, event -> onLoginKey(v, keyCode, event) }
        btnBack.setOnClickListener { onBackClick(it) }
        btnResend.setOnClickListener { onResendClick(it) }
        btnToggleMask.setOnClickListener { onToggleMaskClick(it) }
        refreshPasswordMask()
    }

    private fun onEditPwdKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // RIGHT jumps to the mask toggle only when the caret is at the end of the text; with
            // "abc" and the caret at 1, 3 != 1, so the caret moves instead.
            if (editPwd.text.toString().length == editPwd.selectionEnd) {
                btnToggleMask.requestFocus()
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            editAgainPwd.requestFocus()
            return true
        }
        return false
    }

    private fun onEditAgainPwdKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // At the end of the text, RIGHT is consumed and focus stays here.
            if (editAgainPwd.text.toString().length == editAgainPwd.selectionEnd) {
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            editMsgCode.requestFocus()
            return true
        }
        return false
    }

    private fun onToggleMaskKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            editAgainPwd.requestFocus()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            editPwd.requestFocus()
            return true
        }
        return false
    }

    private fun onEditMsgCodeKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (editMsgCode.text.toString().length == editMsgCode.selectionEnd) {
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // The buttons are made focusable first, because focusListener turns them off while an
            // input holds focus.
            setButtonsFocusable(true)
            btnLogin.requestFocus()
            return true
        }

        return false
    }

    private fun onLoginClick(v: View?) {
        // Both values are trimmed, so "  abcdefg  " becomes 7 characters and fails the length
        // check below.
        val pwd = editPwd.text.toString().trim()
        val agPwd = editAgainPwd.text.toString().trim()
        // The checks run in order (empty, shorter than 8, AesUtil.isValidPassword, mismatch, code
        // length); the first failure shows a toast and returns.
        if (pwd.isEmpty() || agPwd.isEmpty()) {
            ToastUtil.show("密码不能为空")
            return
        }
        if (pwd.length < 8) {
            ToastUtil.show("密码至少8位")
            return
        }
        if (!AesUtil.isValidPassword(pwd)) {
            ToastUtil.show("密码格式有误，请重新设置")
            return
        }
        // Matching is checked after format, so a bad first password reports the format toast even
        // when the two entries differ.
        if (pwd != agPwd) {
            ToastUtil.show("两次输入的密码不一致,请重新输入")
            return
        }
        val code = editMsgCode.text.toString().trim()
        // Only the length is checked: "12345" and "1234567" are rejected, and any six characters
        // pass.
        if (code.length != 6) {
            ToastUtil.show("验证码错误，请重新输入!")
            return
        }
        // If no callback is set, a valid submit does nothing.
        loginCallback?.invoke(pwd, code)
    }

    private fun onLoginKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            editMsgCode.requestFocus()
            return true
        }
        return false
    }

    private fun onBackClick(v: View?) {
        backCallback?.invoke()
    }

    private fun onResendClick(v: View?) {
        // Stays false from startCountdown until the countdown resets.
        if (!canResend) {
            ToastUtil.show("发送频繁，请稍后再试!")
            return
        }
        resendCallback?.invoke()
    }

    private fun onToggleMaskClick(v: View?) {
        passwordMasked = !passwordMasked
        refreshPasswordMask()
    }

    fun refreshPasswordMask() {
        val transformationMethod: TransformationMethod = if (passwordMasked) {
            maskTransformation
        } else {
            HideReturnsTransformationMethod.getInstance()
        }
        // Both fields get the same method; HideReturnsTransformationMethod shows the text as
        // typed.
        editPwd.transformationMethod = transformationMethod
        editAgainPwd.transformationMethod = transformationMethod
        // Puts the caret back at the end of each field after the swap; null text gives position 0.
        editPwd.setSelection(editPwd.text?.length ?: 0)
        editAgainPwd.setSelection(editAgainPwd.text?.length ?: 0)
        btnToggleMask.text = if (passwordMasked) {
            context.getString(R.string.login_pwd_mask_off)
        } else {
            context.getString(R.string.login_pwd_mask_on)
        }
    }

    /**
     * Only login, resend and back follow canFocus; the mask toggle stays focusable, and every
     * button keeps focusable-in-touch-mode.
     */
    fun setButtonsFocusable(canFocus: Boolean) {
        btnLogin.isFocusable = canFocus
        btnLogin.isFocusableInTouchMode = true
        btnResend.isFocusable = canFocus
        btnResend.isFocusableInTouchMode = true
        btnBack.isFocusable = canFocus
        btnBack.isFocusableInTouchMode = true
        btnToggleMask.isFocusable = true
        btnToggleMask.isFocusableInTouchMode = true
    }

    fun requestInitialFocus() {
        // Does nothing while detached; post runs the focus request later on the UI thread.
        if (!isAttached()) {
            return
        }
        editPwd.post { focusEditPwd() }
    }

    private fun focusEditPwd() {
        editPwd.requestFocus()
    }

    fun isCountdownIng(): Boolean {
        return countdownIng
    }

    fun setCountdownIng(countdownIng: Boolean) {
        this.countdownIng = countdownIng
    }

    /**
     * The same Runnable instance is used for posting and removing, so removeCallbacks can find the
     * pending tick.
     */
    private val countdownTask = Runnable { onCountdownTick() }

    private fun onCountdownTick() {
        sendCount++
        updateCountdownText()
    }

    fun showSendSuccessTips() {
        tvSendMsgSuccessTips.setVisible(true)
        startCountdown()
    }

    /**
     * Removing first keeps repeated calls from stacking two tick chains; sendCount is not cleared
     * here, and the label first changes at the tick one second later.
     */
    fun startCountdown() {
        canResend = false
        countdownIng = true
        removeCallbacks(countdownTask)
        postDelayed(countdownTask, 1000L)
    }

    /**
     * Stops the ticks and restores the idle state and the resend label.
     */
    fun resetCountdown() {
        removeCallbacks(countdownTask)
        sendCount = 0
        canResend = true
        countdownIng = false
        btnResend.setText("重新发送")
    }

    @SuppressLint("SetTextI18n")
    fun updateCountdownText() {
        // After 59 ticks, remain is 1 and the label shows "1s"; the 60th tick makes sendCount 60
        // and resets.
        if (sendCount >= countdownSeconds) {
            resetCountdown()
            return
        }
        val remain = countdownSeconds - sendCount
        btnResend.setText("${remain}s后可重发")
        postDelayed(countdownTask, 1000L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ticks stop while detached and countdownIng is kept, so onAttachedToWindow resumes the
        // countdown; time spent detached is not counted.
        removeCallbacks(countdownTask)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the tick chain of a countdown that was running when the view was detached.
        if (countdownIng) {
            removeCallbacks(countdownTask)
            postDelayed(countdownTask, 1000L)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // All three inputs share focusListener, so the buttons' focusability follows the latest
        // focus change among them.
        editPwd.onFocusChangeListener = focusListener
        editAgainPwd.onFocusChangeListener = focusListener
        editMsgCode.onFocusChangeListener = focusListener
    }

    fun setEmail(email:String?) {
        tvEmail.text = email
    }

    /**
     * The login button label is picked by hasRegister.
     */
    fun setHasRegister(hasRegister:Boolean) {
        if (hasRegister) {
            btnLogin.setText("登录")
        } else {
            btnLogin.setText("创建账户并登录")
        }
    }

    fun getLoginCallback(): ((pwd:String, code:String)->Unit)? {
        return loginCallback
    }

    fun setLoginCallback(loginCallback: ((pwd:String, code:String)->Unit)?) {
        this.loginCallback = loginCallback
    }

    fun getResendCallback(): (()->Unit)? {
        return resendCallback
    }

    fun setResendCallback(resendCallback: (()->Unit)?) {
        this.resendCallback = resendCallback
    }

    fun getBackCallback(): (()->Unit)? {
        return backCallback
    }

    fun setBackCallback(backCallback:(()->Unit)?){
        this.backCallback = backCallback
    }

    // Shows every character of the source as '*'
    class MaskedCharSequence(private val source: CharSequence) : CharSequence {
        /**
         * Same length as the source, so caret and selection indexes map one to one.
         */
        override val length: Int
            get() = source.length

        override fun get(index: Int): Char {
            return '*'
        }

        /**
         * Builds a run of '*' of length endIndex - startIndex; for example, (2, 5) gives "***".
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return CharArray(endIndex - startIndex) { '*' }.concatToString()
        }
    }
}
