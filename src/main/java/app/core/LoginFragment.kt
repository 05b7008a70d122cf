/*
 * Drives a three-step TV login in one layout: an email view, a password view for registered
 * accounts, and a set-password view with a verification code. Finishing the email view calls
 * checkEmail. The observed result opens password entry for registered emails. Otherwise it opens
 * the set-password view, or shows an error toast if a user is already logged in. Only one input
 * view is visible at a time, and the email entered first is kept and reused by the later steps'
 * callbacks.
 */
package app.core

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.databinding.UserFragmentTvLoginBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginFragment : BaseFragment(R.layout.user_fragment_tv_login) {

    private val binding: UserFragmentTvLoginBinding by bindFragmentView(
        viewBinder = { fragment ->
            UserFragmentTvLoginBinding.bind(fragment.requireView())
        },
        onViewDestroyed = emptyBindingCallback()
    )

    /**
     * Holds the last email check result, which decides what submitPassword receives and where back
     * leads from the set-password view.
     */
    private var hasRegistered = false
    private var email = ""
    private var focusJob: Job? = null

    override fun initViewObservable() {
        AppLogger.log("发送邮箱验证码initViewObservable")
        viewModel().emailCheckResult().observe(this) { ret ->
            hasRegistered = ret
            if (hasRegistered)
                goToPwdView()
            else {
                if (AuthManager.getInstance().isLoggedIn())
                    ToastUtil.show("账户错误")
                else
                    goToSetPwdView()
            }
        }
        viewModel().codeSentEvent().observe(this) {
            binding.setPwdView.showSendSuccessTips()
        }
    }

    private fun hideAllInputs() {
        setViewVisible(binding.emailView, false)
        setViewVisible(binding.pwdView, false)
        setViewVisible(binding.setPwdView, false)
    }

    @SuppressLint("RepeatOnLifecycleWrongUsage")
    private fun showEmailView() {
        // Returns early only when the fragment is hidden and nobody is logged in; a logged-in user
        // still gets the email view while hidden.
        if (!isVisible && !AuthManager.getInstance().isLoggedIn())
            return
        hideAllInputs()
        setViewVisible(binding.emailView, true)
        binding.emailView.doneCallback = { enEmail ->
            email = enEmail
            viewModel().checkEmail(email)
        }
        // Cancelling the previous job keeps repeated calls from stacking. Each new job waits 400
        // ms, then requests focus every time the fragment reaches RESUMED.
        focusJob?.cancel()
        focusJob = lifecycleScope.launch {
            delay(400)
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                binding.emailView.requestFocus()
            }
        }
    }

    /**
     * 展示：输入密码视图
     */
    private fun goToPwdView() {
        if (!isVisible)
            return
        hideAllInputs()
        setViewVisible(binding.pwdView, true)
        binding.pwdView.resetInput()
        binding.pwdView.setEmail(email)
        binding.pwdView.backCallback = {
            showEmailView()
        }
        binding.pwdView.forgetPwdCallback = {
            goToSetPwdView()
        }
        binding.pwdView.loginCallback = { enPwd ->
            viewModel().login(email, enPwd)
        }
    }

    /**
     * 设置密码视图
     */
    private fun goToSetPwdView() {
        if (!isVisible)
            return
        hideAllInputs()
        setViewVisible(binding.setPwdView, true)
        binding.setPwdView.requestInitialFocus()
        // No new code is sent while an earlier send's countdown is still running, for example
        // after going back and returning within the countdown.
        if (!binding.setPwdView.isCountdownIng()) {
            viewModel().sendVerifyCode(email)
        }
        binding.setPwdView.setEmail(email)
        binding.setPwdView.setHasRegister(hasRegistered)
        // The first argument is !hasRegistered, so one submit call serves both registered and
        // unregistered emails.
        binding.setPwdView.setLoginCallback { password, verifyCode ->
            viewModel().submitPassword(!hasRegistered, password, verifyCode, email)
        }
        binding.setPwdView.setResendCallback {
            viewModel().sendVerifyCode(email)
        }
        binding.setPwdView.setBackCallback {
            if (hasRegistered)
                goToPwdView()
            else
                showEmailView()
        }
    }

    override fun initView(view: View) {
        showEmailView()
    }

    override fun onDestroyView() {
        // The countdown is reset only if the fragment is still visible at teardown.
        if (isVisible) {
            binding.setPwdView.resetCountdown()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The email view is re-shown on resume only when no email has been entered and neither
        // later step is showing, so returning mid-flow keeps the current step.
        if (email.isEmpty() && !binding.pwdView.isViewVisible() && !binding.setPwdView.isViewVisible()) {
            showEmailView()
        }
    }
}
