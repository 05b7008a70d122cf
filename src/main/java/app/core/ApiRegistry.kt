/*
 * Builds Retrofit service proxies from five SDK init holders, plus two scaling factors, when the
 * object is first accessed, and exposes accessor functions for them. Startup calls initApp, which
 * loads seek settings and then configures the XUpdate upgrader. loadDefaultImageConfig separately
 * fetches operate config through mainApi and stores image values in PreferenceStore2. The JSON
 * helpers serialize objects with Gson into request bodies for these services.
 */
package app.core

import android.app.Application
import com.google.gson.Gson
import com.jx.global.upgrade.XUpdate
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

object ApiRegistry {
    @JvmField
    val mainApi: SuspendApiService = PaySdkInit.getRetrofit()
        .create(SuspendApiService::class.java)

    @JvmField
    val altApi: SuspendApiService = PlayerSdkInit.getRetrofit()
        .create(SuspendApiService::class.java)

    val thirdApi: SuspendApiService = StatsSdkInit.getRetrofit()
        .create(SuspendApiService::class.java)

    val fourthApi: SuspendApiService = UpdateSdkInit.getRetrofit()
        .create(SuspendApiService::class.java)

    val upgradeApi: SuspendApiService = PushSdkInit.getRetrofit()
        .create(SuspendApiService::class.java)

    /**
     * Built from the same PaySdkInit Retrofit instance as mainApi, but with the LegacyApiService
     * interface.
     */
    val mainLegacyApi: LegacyApiService = PaySdkInit.getRetrofit()
        .create(LegacyApiService::class.java)

    val altLegacyApi: LegacyApiService = PlayerSdkInit.getRetrofit()
        .create(LegacyApiService::class.java)

    /**
     * Pixels per unit of width is widthPx(100) divided by 100, so 150 px gives 1.5; multiplying by
     * 1.0f forces float division.
     */
    @JvmField
    val widthScale = DimenHelper.getInstance().widthPx(100) * 1.0f / 100
    @JvmField
    val heightScale = DimenHelper.getInstance().heightPx(100) * 1.0f / 100

    // The call forms other files use for the members above
    fun getMainApi() = mainApi
    fun getAltApi() = altApi
    fun service() = mainApi
    fun getWidthScale() = widthScale
    fun getHeightScale() = heightScale
    /**
     * Returns the height factor, not a separately computed ratio.
     */
    fun scaleRatio() = heightScale

    /**
     * Loads seek settings before setting up the upgrader.
     */
    fun initApp() {
        SeekConfig.loadSeekOnceTime()
        initUpdater()
    }

    /**
     * Configures XUpdate for manual, GET-based checks on any network, using this app's own parser
     * and HTTP service. The context cast throws ClassCastException if AppContext does not hold an
     * Application.
     */
    fun initUpdater() {
        XUpdate.get()
            .debug(true)
            .isWifiOnly(false)
            .isGet(true)
            .isAutoMode(false)
            .setIUpdateParser(UpgradeParser())
            .supportSilentInstall(false)
            .setIUpdateHttpService(UpgradeHttpService())
            .init(AppContext.getContext() as Application)
    }

    @JvmStatic
    fun loadDefaultImageConfig() {
        // Failures, including network errors from getOperateConfig, are printed by this handler
        // instead of propagating out of the scope.
        AppCoroutineScope.launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            // The request runs on the default dispatcher, and the result is handled back in the
            // launching context.
            val response = withContext(AppDispatchers.getDefaultDispatcher()) {
                mainApi.getOperateConfig()
            }
            if (response.isSuccess) {
                // Null data stores nothing. Types other than 1 to 3 are ignored, and a later entry
                // of the same type overwrites an earlier one.
                response.data?.let { configs ->
                    configs.forEach { config ->
                        when (config.type) {
                            1 -> PreferenceStore2.put("key_live_source_fail_image", config.img)
                            2 -> PreferenceStore2.put("key_vod_need_vip_image", config.img)
                            3 -> PreferenceStore2.put("key_tg_group_image", config.img)
                        }
                    }
                }
            }
        }
    }

    /**
     * Serializes any object with a new Gson instance and wraps the text as an application/json
     * body.
     */
    fun toJsonBody(value: Any): RequestBody {
        val jsonStr = Gson().toJson(value)
        return jsonStr.toRequestBody()
    }

    fun createRequestBody(json: String) = json.toRequestBody()

    fun String.toRequestBody(): RequestBody {
        return RequestBody.create(MediaType.parse("application/json"), this)
    }
}
