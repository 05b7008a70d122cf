/*
 * Lets the user enter a six-digit self-build import code on an on-screen keypad and import it
 * through the view model. Submitting first calls checkImportCode. The hasSelfBuild result then
 * either asks the user to confirm resetting an existing self-build or imports straight away.
 * importResult finally shows success or an error. Each import result is reported to analytics with
 * the entered code, and the input is cleared afterwards.
 */
package app.core

import android.util.ArrayMap
import android.view.View
import androidx.fragment.app.Fragment
import com.zensatro.livestream.iptv.personal.R
import com.zensatro.livestream.iptv.personal.databinding.PerFragmentSelfBuildImportBinding

class SelfBuildImportFragment
    : ViewModelFragment(R.layout.per_fragment_self_build_import) {

    private val mBinding by bindFragmentView(
        { fragment: Fragment -> PerFragmentSelfBuildImportBinding.bind(fragment.requireView()) },
        emptyViewBindingCallback()
    )

    override fun onDataReady() {
        // These observers drive the two-step flow: the check result arrives on hasSelfBuild, and
        // the final import outcome arrives on importResult.
        viewModel.importResult.observe(this) { msg -> handleImportResult(msg) }
        viewModel.hasSelfBuild.observe(this) { success -> handleResetResult(success) }
    }

    private fun handleImportResult(msg: String?) {
        // A null or empty message means success; any other text is treated as the error to
        // display.
        val success = msg.isNullOrEmpty()
        mBinding.tvImportError.setVisible(!success)

        if (success) {
            // Tracking runs before clearInput because it reads the code from the input field.
            trackImport(true, mBinding.codeInputView.text.toString())
            mBinding.codeInputView.clearInput()
            ToastUtil.show(getString(R.string.self_import_success_tips))
        } else {
            trackImport(false, mBinding.codeInputView.text.toString())
            mBinding.codeInputView.clearInput()
            mBinding.tvImportError.text = msg ?: getString(R.string.per_import_self_build_error)
            // The error label hides itself again one second after it is shown.
            mBinding.tvImportError.postDelayed({
                mBinding.tvImportError.setVisible(false)
            }, 1000)
        }
    }

    // True means a self-build already exists, so the user must confirm replacing it; false imports
    // the current input directly.
    private fun handleResetResult(success: Boolean) {
        if (success) {
            showResetDialog()
        } else {
            viewModel.importCode(mBinding.codeInputView.text)
        }
    }

    // Back moves focus to the keypad's first key and is always reported as handled.
    override fun isBackHandled() = mBinding.keyboardView.run {
        setSelectedPosition(0)
        requestFocus()
        true
    }


    override fun initView(view: View) {
        with(mBinding) {
            keyboardView.apply {
                setDeleteCallback { codeInputView.deleteLast() }
                setSureCallback { submitImportCode() }
                setInputCallback { num -> codeInputView.setNum(num) }
            }

            // Typing a sixth character submits automatically, through the same path as the
            // keypad's sure key.
            codeInputView.setTextChangeListener { s ->
                if (s.isNotEmpty() && s.length == 6) {
                    submitImportCode()
                }
            }
        }
    }


    // A code shorter than six characters only produces a toast; the check request goes out only at
    // six or more.
    private fun submitImportCode() {
        val code = mBinding.codeInputView.text
        if (code.length < 6) {
            ToastUtil.show(getString(R.string.please_input_6code))
            return
        }
        viewModel.checkImportCode(code)
    }

    // Records the outcome as a Chinese success or failure label, with the entered code sent as
    // channel_id.
    private fun trackImport(success: Boolean, channelId: String) {
        val data = ArrayMap<String, Any>().apply {
            put("result_type", if (success) "成功" else "失败")
            put("channel_id", channelId)
        }
        Analytics.trackEvent("import_page", data)
    }

    private fun showResetDialog() {
        CommonTipsDialog.newInstance().apply {
            setContent(ResUtils.getString(R.string.sure_reset_self_build))
            setConfirmText(ResUtils.getString(R.string.sure))
            setCancelText(ResUtils.getString(R.string.cancel))
            setCallback(object : CommonTipsDialog.Callback {
                override fun onCancel() {}
                // Confirm imports the code still in the input and tracks it with the update label.
                // Cancel does nothing.
                override fun onConfirm() {
                    val newCode = mBinding.codeInputView.text
                    viewModel.importCode(newCode)
                    val data = ArrayMap<String, Any>().apply {
                        put("result_type", "更新")
                        put("channel_id", newCode)
                    }
                    Analytics.trackEvent("import_page", data)
                }
            })
            showDialog(this@SelfBuildImportFragment.childFragmentManager, "CommonTipsDialog")
        }
    }

    companion object

}
