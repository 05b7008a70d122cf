/*
 * Collects app logs with logcat into a file and uploads that file as a Retrofit multipart call.
 * startCollect clears logcat, starts a writer process for a per-user timestamped file and logs app
 * and device details. After five minutes it stops itself without uploading, while a repeat call
 * stops collection and uploads instead. A stored flag lets startIfEnabled resume collection on
 * launch. The HTTP client, Retrofit and API are built once and shared, and logFilePath links a run
 * to its upload.
 */
package app.core

import android.os.Build
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object LogReport {

    /**
     * Set inside the collect coroutine; startCollect reads it to choose between starting and
     * stopping.
     */
    var collecting = false

    /** The settings row reaches the object under this name. */
    val instance: LogReport
        get() = this

    /**
     * Empty when external storage gives no directory, in which case startCollect returns without
     * doing anything.
     */
    private val logDirLazy:String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
         AppContext.getContext().getExternalFilesDir("log")?.absolutePath ?:""
    }

    val logDirPath:String
        get() {
            return logDirLazy
        }

    private var retrofit:Retrofit?=null

    private var httpClient:OkHttpClient?=null
    /** The same base-URL setting as the app's API clients (HttpConfig). */
    val baseUrl: String
        get() = HttpConfig.baseUrl()

    private val apiLazy:UploadApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getRetrofit().create(UploadApi::class.java)
    }

    val apiService:UploadApi
        get() {
        return apiLazy
    }
    /**
     * Empty until the first collection run, and uploadLog does nothing while it is empty.
     */
    var logFilePath = ""
    var collectJob:Job?=null
    var uploadJob:Job?=null
    var dumpProcess:Process?=null
    var clearProcess:Process?=null

    fun startIfEnabled(){
        // The flag is set while collecting and cleared on stop, so collection resumes after a
        // restart. A key never written counts as off.
        if(PreferenceStore2["LogReport"] ?: false){
            startCollect()
        }
    }
    /**
     * Builds the client once with 60-second read, write, connect and call timeouts, lets
     * OkHttpConfigurator adjust the builder, and returns the cached client on later calls.
     */
    fun getHttpClient():OkHttpClient{
        httpClient?.let {
            return it
        }
        val okHttpClient = OkHttpClient.Builder()
            .readTimeout(60000, TimeUnit.MILLISECONDS)
            .writeTimeout(60000, TimeUnit.MILLISECONDS)
            .connectTimeout(60000, TimeUnit.MILLISECONDS)
            .callTimeout(60000, TimeUnit.MILLISECONDS)
        OkHttpConfigurator.configure(okHttpClient)
        httpClient = okHttpClient.build()
        return httpClient!!
    }

    /**
     * baseUrl is read only on the first call, and apiService caches the result: a later change
     * of the setting is ignored.
     */
    fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
        }
        return retrofit!!
    }

    fun startCollect(){
        // A call while collecting works as a toggle: it stops collection and uploads the file.
        if(collecting){
            collecting = false
            this.stopCollect()
            return
        }
        if(logDirPath.isEmpty()){
            return
        }
        ToastUtil.show(com.zensatro.livestream.iptv.common.R.string.log_report_start.getString())
        PreferenceStore2.put("LogReport", true)
        collectJob = AppCoroutineScope.launch(LogExceptionHandler()) {
            withContext(AppDispatchers.defaultDispatcher) {
                AppLogger.setEnabled(true)
                LiveLogger.setLevel(Log.ERROR)
                collecting = true
                // 创建日志文件
                logFilePath = logDirPath + "/user_log_" + UserSession.get().userId + "_" + System.currentTimeMillis() + ".log"
                // 清除原有日志
                clearProcess = Runtime.getRuntime().exec("logcat -c")
                // 进行日志记录
                dumpProcess = Runtime.getRuntime().exec("logcat -v time -f $logFilePath")
                // The header lines are logged one second after the logcat writer starts.
                delay(1000)
                AppLogger.info("开始上报日志")
                AppLogger.debug("APP版本:" + AppContext.getContext().getAppVersionName())
                AppLogger.debug("安卓版本:" + Build.VERSION.RELEASE)
                AppLogger.debug("MODEL:" + Build.MODEL)
                AppLogger.debug("渠道:" + ChannelConfig.getChannel())
                // Only whether a token exists is logged; its value is replaced by asterisks.
                AppLogger.debug("token:" + if (UserSession.get().token.isNullOrEmpty()) "" else "***")
                // 5 * 60 * 1000 = 300000 ms, so a run ends after five minutes and stops without
                // uploading.
                delay(5 * 60 * 1000)
                stopCollect(false)
            }
        }
    }
    /**
     * 上传前停止采集
     */
    fun stopCollect(upload:Boolean = true){
        // The flag is cleared first, so startIfEnabled will not resume collection on the next
        // launch.
        PreferenceStore2.put("LogReport", false)
        AppLogger.setEnabled(false)
        LiveLogger.setLevel(Log.WARN)
        collectJob?.cancel()
        // Destroying both logcat processes ends the writing to the file.
        dumpProcess?.destroy()
        clearProcess?.destroy()
        if(upload){
            uploadLog()
        }
    }
    fun uploadLog(){
        if(logFilePath.isEmpty()){
            return
        }
        val file = File(logFilePath)
        if(!file.exists()){
            // A missing file also cancels any earlier upload job that is still running.
            uploadJob?.cancel()
            return
        }
        // The whole file goes as one form part named file, with the full path as its filename;
        // only that part is passed to upload.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val bodyBuilder = MultipartBody.Builder()
            .addFormDataPart("file",logFilePath,requestBody)
            .setType(MultipartBody.FORM)
        val body = bodyBuilder.build()
        uploadJob = AppCoroutineScope.launch(UploadExceptionHandler()){
            val response = withContext(AppDispatchers.io){
                apiService.upload(body.part(0))
            }
            // On success a toast is shown on the main dispatcher; a failed response shows nothing.
            if(response.isSuccess()){
                withContext(AppDispatchers.main){
                    ToastUtil.show(com.zensatro.livestream.iptv.common.R.string.log_report_success.getString())
                }
                uploadJob?.cancel()
            }
        }
    }

    /**
     * Both handlers only print the stack trace, so a failed collection or upload is not reported
     * to the user.
     */
    class LogExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
    class UploadExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
