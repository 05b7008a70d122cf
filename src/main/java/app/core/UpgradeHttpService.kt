/*
 * Serves as the update library's HTTP proxy. asyncGet launches a coroutine on AppCoroutineScope,
 * and the upgrade check runs on the default dispatcher against one of two APIs, chosen by
 * XUpdate.isUesNewURL. The response text is delivered on the main dispatcher. Exceptions reaching
 * AsyncErrorHandler go to callBack.onError. download hands the work to FileDownloader, and
 * DownloadListener adapts its events back to the library's callback. asyncPost does nothing.
 */
package app.core

import com.jx.global.upgrade.XUpdate
import com.jx.global.upgrade.proxy.IUpdateHttpService
import com.jx.global.upgrade.utils.UpgradeFileUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class UpgradeHttpService : IUpdateHttpService {
    /**
     * Each asyncGet overwrites this, so only the latest check can be cancelled through it.
     */
    private var job: Job? = null

    // 访问网络检查升级，结果在主线程回调；
    override fun asyncGet(
        url: String,
        params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
        job =
            AppCoroutineScope.launch(
                AsyncErrorHandler(callBack)
            ) {
                val body = withContext(AppDispatchers.defaultDispatcher) {
                    AppLogger.log("开始检查升级")
                    if (XUpdate.isUesNewURL) {
                        ApiRegistry.upgradeApi.checkUpgrade()
                    } else {
                        ApiRegistry.mainApi.checkUpgrade()
                    }
                }
                withContext(AppDispatchers.main) {
                    // onSuccess always runs on the main dispatcher, even though the request ran on
                    // a background one.
                    callBack.onSuccess(body.string())
                }
                // The coroutine cancels its own Job once the callback has returned.
                coroutineContext[Job]?.cancel()
            }
    }

    // post 请求未实现；
    override fun asyncPost(
        url: String,
        params: Map<String, Any>,
        callBack: IUpdateHttpService.Callback
    ) {
    }

    override fun cancelDownload(url: String) {
        // This cancels the upgrade-check job only and leaves a FileDownloader transfer running.
        job?.cancel()
    }

    // 文件下载；
    override fun download(
        url: String,
        path: String,
        fileName: String,
        callback: IUpdateHttpService.DownloadCallback
    ) {
        callback.onStart()
        FileDownloader.instance.download(url, path, fileName, DownloadListener(callback), false)
    }

    /**
     * 异步检测异常监听器
     * 配合[AppCoroutineScope.launch]构造器给[job]赋值
     */
    private class AsyncErrorHandler(
        private val callBack: IUpdateHttpService.Callback
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {

        /**
         * The stack trace is printed before onError, which is called on whatever thread the
         * handler runs on, not switched to main.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            callBack.onError(exception)
            context[Job]?.cancel()
        }
    }

    // 文件下载进度；
    private class DownloadListener(private val callback: IUpdateHttpService.DownloadCallback) :
        FileDownloader.Listener {

        override fun onFailure() {
            callback.onError(Throwable("下载失败"))
        }

        override fun onSuccess(path: String) {
            callback.onSuccess(UpgradeFileUtils.getFileByPath(path))
        }

        override fun onProgress(progress: Int) {
            // Maps a 0 to 100 percentage to a fraction, so 50 gives 0.5, and the second argument
            // is always 0.
            callback.onProgress(1.0f * progress / (100), 0)
        }
    }
}
