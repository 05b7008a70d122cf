package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zensatro.livestream.iptv.common.bean.RegisterJfDetail
import com.zensatro.livestream.iptv.common.model.bean.LoginData
import com.zensatro.livestream.iptv.common.model.bean.TvQrCreateData
import com.zensatro.livestream.iptv.network.kt.ApiCodeResponse
import com.zensatro.livestream.iptv.user.bean.PwdLoginParams
import com.zensatro.livestream.iptv.user.bean.RegisterParams
import com.zensatro.livestream.iptv.user.bean.ResetPwdParams
import kotlinx.coroutines.launch

/**
 * The login screen's account calls: e-mail check, code, password login, register or reset, and QR
 * login. A completed login is kept (AuthManager, the fetched user in AppState) before it is posted
 * to getLoginResult. Failures show the server's message.
 */
class LoginViewModel : BaseViewModel() {
    private val emailChecked = MutableLiveData<Boolean>()
    private val codeSent = MutableLiveData<Boolean>()
    private val loginResult = MutableLiveData<LoginData>()
    private val registerJf = MutableLiveData<RegisterJfDetail>()

    /** The QR login session on show. */
    val qrSession = MutableLiveData<TvQrCreateData>()

    /** The last polled state of that session (0 waiting, 1 scanned, 3 expired). */
    val qrStatus = MutableLiveData<Int>()

    fun emailCheckResult(): LiveData<Boolean> = emailChecked

    fun codeSentEvent(): LiveData<Boolean> = codeSent

    fun getLoginResult(): LiveData<LoginData> = loginResult

    fun getRegisterJfData(): LiveData<RegisterJfDetail> = registerJf

    /** The server answers success for a registered e-mail and fails for an unknown one. */
    fun checkEmail(email: String) = answer({ checkEmailExists(email) }, false) { emailChecked.value = it.isSuccess }

    fun sendVerifyCode(email: String) = call({ getEmailCode(email) }) { codeSent.value = true }

    fun login(email: String, pwd: String) =
        call({ login(ApiRegistry.toJsonBody(PwdLoginParams(pwd, email))) }) { onLogin(it) }

    /** A new account is registered with the mailed code; a known one gets the new password. */
    fun submitPassword(isNew: Boolean, pwd: String, code: String, email: String) = call({
        if (isNew) register(emptyMap(), ApiRegistry.toJsonBody(RegisterParams(pwd, email, code)))
        else changePassword(ApiRegistry.toJsonBody(ResetPwdParams(pwd, email, code)))
    }) { onLogin(it) }

    fun createQrLogin() = call({ createTvQr() }) { it?.let(qrSession::setValue) }

    /** Polls the session; once a phone confirmed it, its login completes here. */
    fun checkQrLogin(sessionId: String) = call({ getTvQrStatus(sessionId) }, quiet = true) {
        qrStatus.value = it?.status ?: 0
        if (it?.status == 2) onLogin(it)
    }

    private fun onLogin(data: LoginData?) {
        val token = data?.token ?: return
        val auth = AuthManager.getInstance()
        auth.setToken(token)
        auth.setUserId(data.userId.orEmpty())
        data.registerJf?.let(registerJf::setValue)
        call({ getUserDetail() }) { user ->
            AppState.setUserInfo(user)
            auth.prefs().edit().putBoolean("is_new", data.isNew).apply()
            loginResult.value = data
        }
    }

    /** A request whose failures show the server's message (network errors a general one, unless quiet). */
    private fun <T> call(request: suspend SuspendApiService.() -> ApiCodeResponse<T>, quiet: Boolean = false, onSuccess: (T?) -> Unit) =
        answer(request, quiet) { response ->
            if (response.isSuccess) onSuccess(response.data) else ToastUtil.show(response.msg)
        }

    private fun <T> answer(request: suspend SuspendApiService.() -> ApiCodeResponse<T>, quiet: Boolean, onAnswer: (ApiCodeResponse<T>) -> Unit) {
        if (!quiet) showLoading()
        viewModelScope.launch {
            val response = runCatching { ApiRegistry.service().request() }.getOrNull()
            if (!quiet) toastData.value = ""
            if (response != null) onAnswer(response) else if (!quiet) ToastUtil.show("网络异常，请稍后重试")
        }
    }
}

/** The login screen's view model, shared by its tabs. */
internal fun LoginFragment.viewModel(): LoginViewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
