/*
 * Lets the user switch the app between simplified and traditional Chinese. initView works out the
 * saved tag, shows it as the current language and lists both choices with the current one marked.
 * Tapping the other choice opens a confirm dialog. Confirming saves the tag, applies the locale,
 * shows a toast and restarts the app half a second later by relaunching it and killing the
 * process.
 */
package com.zensatro.livestream.iptv.user.setting

import android.content.Intent
import app.core.LanguageConfirmDialog
import app.core.LanguageListAdapterProvider
import app.core.LocaleManager
import app.core.PreferenceStore
import app.core.ToastUtil
import com.ralredor.scale.ScaleTextView
import com.ralredor.tvrecyclerview.widget.TvVerticalGridView
import com.zensatro.livestream.iptv.common.base.BaseKtActivity
import com.zensatro.livestream.iptv.user.R
import com.zensatro.livestream.iptv.user.bean.LanguageData
import java.util.Locale

class LanguageSettingActivity : BaseKtActivity(R.layout.activity_language_setting) {

    private val languageGridView: TvVerticalGridView by lazy { findViewById(R.id.language_vgv) }
    private val currentLanguageText: ScaleTextView by lazy { findViewById(R.id.tv_current_language) }

    private val languageAdapter = LanguageListAdapterProvider()
    /**
     * Must be set before getSavedLanguageTag runs, because its fallback reads this field.
     */
    private var currentLocale: Locale? = null
    private val languageItems = ArrayList<LanguageData>()

    override fun initView() {
        // 获取当前语言
        currentLocale = LocaleManager.getCurrentLocale()

        // 加载语言显示
        val currentLanguage = getSavedLanguageTag()
        // Any tag other than "zh-rTW", including unknown ones, is shown as simplified Chinese.
        val languageText = if (currentLanguage == "zh-rTW") {
            getString(R.string.traditional_chinese)
        } else {
            getString(R.string.simplified_chinese)
        }
        currentLanguageText.text = getString(R.string.current_language, languageText)

        // 加载语言列表
        languageItems.add(
            LanguageData(
                getString(R.string.simplified_chinese),
                "zh",
                currentLanguage == "zh"
            )
        )
        // Only two entries exist, so a saved tag that matches neither leaves both unselected.
        languageItems.add(
            LanguageData(
                getString(R.string.traditional_chinese),
                "zh-rTW",
                currentLanguage == "zh-rTW"
            )
        )

        // 设置列表
        languageGridView.adapter = languageAdapter
        languageAdapter.setData(languageItems)

        // 列表项点击
        languageAdapter.setOnItemClickListener { _, _, _, item ->

            val languageData = item as? LanguageData ?: return@setOnItemClickListener
            // Tapping the language that is already selected skips the dialog.
            if (languageData.isSelected) {
                return@setOnItemClickListener
            }
            showLanguageConfirmDialog(languageData)
        }


    }

    private fun showLanguageConfirmDialog(languageData: LanguageData) {
        LanguageConfirmDialog.create().apply {
            setTitle(this@LanguageSettingActivity.getString(R.string.language_setting))
            setMessage(this@LanguageSettingActivity.getString(R.string.language_change_confirm))
            setListener(object : LanguageConfirmDialog.Listener {
                override fun onConfirm() {
                    applyLanguage(languageData)
                }

                // Cancelling does nothing, so the stored tag and the locale stay as they were.
                override fun onCancel() {
                }
            })
            show(supportFragmentManager, "LanguageConfirmDialog")
        }
    }

    /**
     * The tag is saved before the locale is applied, so after the restart getSavedLanguageTag
     * returns it instead of falling back to the locale.
     */
    private fun applyLanguage(languageData: LanguageData) {
        // 保存语言设置
        PreferenceStore(this).putString("user_language_setting", languageData.locale)

        // 应用语言设置
        val newLocale = if (languageData.locale == "zh-rTW") {
            // Tag "zh-rTW" maps to Locale.TRADITIONAL_CHINESE, and every other tag becomes plain
            // Locale("zh").
            Locale.TRADITIONAL_CHINESE
        } else {
            Locale("zh")
        }
        LocaleManager.setLocale(this, newLocale)

        // 显示成功提示
        ToastUtil.show(getString(R.string.language_change_success))

        // 退出应用并重启
        languageGridView.postDelayed({
            // Runs 500 ms later on the grid view's message queue, after the toast has been posted.
            restartApp()
        }, 500)
    }

    private fun restartApp() {
        // 获取应用的主Activity的Intent
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
        // Ends the current process after starting the launch activity, so the app comes back as a
        // new process with the new locale.
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun getSavedLanguageTag(): String {
        val prefStore = PreferenceStore(this)
        // The !! throws if the store returns null for the key. An empty string means nothing was
        // saved.
        val savedLanguage = prefStore.getString("user_language_setting", "")!!
        if (savedLanguage.isNotEmpty()) {
            return savedLanguage
        } else {
            // Example: locale zh_TW gives "zh-rTW" and zh_CN gives "zh"; en_US or a null locale
            // also gives "zh".
            val locale  = currentLocale
            // 根据当前Locale确定语言标签
            return if (locale?.language == "zh") {
                // 对于中文，需要判断是简体还是繁体
                if (locale.country == "TW" || locale.toString().contains("TW")) {
                    "zh-rTW"
                } else {
                    "zh"
                }
            } else {
                "zh"
            }
        }
    }

    companion object
}
