package app.core

import android.content.Context
import java.util.Locale

/**
 * The app language: the tag saved by the language page ("zh-rTW" traditional, "zh" simplified)
 * decides the locale of every activity and service; without one the system locale is kept.
 */
object LocaleManager {

    private fun savedLocale(context: Context): Locale? =
        when (PreferenceStore(context).getString("user_language_setting", "")) {
            "" -> null
            "zh-rTW" -> Locale.TRADITIONAL_CHINESE
            else -> Locale("zh")
        }

    @JvmStatic
    fun getLocale(): Locale = savedLocale(AppContext.getContext()) ?: Locale.getDefault()

    @JvmStatic
    fun getCurrentLocale(): Locale = getLocale()

    @JvmStatic
    fun wrap(base: Context): Context {
        val locale = savedLocale(base) ?: return base
        val config = android.content.res.Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        val resources = context.resources
        resources.configuration.setLocale(locale)
        resources.updateConfiguration(resources.configuration, resources.displayMetrics)
    }
}
