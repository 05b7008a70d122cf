/*
 * Fetches the logged-in user's points balance and reports completed point tasks to the server,
 * doing nothing when no user is logged in. Each call starts a new coroutine on the Default
 * dispatcher. That coroutine has an exception handler that only prints stack traces. The balance
 * is delivered to the callback on the Main dispatcher. The extra companion functions are aliases
 * that forward to getJfNum or reportTask.
 */
package com.zensatro.livestream.iptv.user.exchange

import app.core.ApiRegistry
import app.core.UserSession
import com.zensatro.livestream.iptv.common.bean.JfExchangeVipParam
import com.zensatro.livestream.iptv.common.bean.JfNumBean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JfManager {
    companion object{
        fun getJfNum(callBack: (Int) -> Unit) {
            // A logged-out user gets no callback at all, not even 0, so callers must not wait for
            // a value.
            if (UserSession.getInstance().isLoggedIn().not()){
              return
            }
            // A new scope is created per call and is not tied to any lifecycle; if the fetch
            // throws, the handler prints the error and callBack is never invoked.
            CoroutineScope(Dispatchers.Default).launch(object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                }
            }) {
                val response = ApiRegistry.altLegacyApi.fetchJfNum()
                // An unsuccessful response also skips callBack, so the only values ever delivered
                // come from a successful response.
                if (response.isSuccess()) {
                    withContext(Dispatchers.Main) {
                        val myjfBean: JfNumBean? = response.data
                        // Missing data or missing minePoints falls back to 0; for example, a null
                        // data field yields callBack(0).
                        callBack(myjfBean?.minePoints?:0)
                    }
                }
            }
        }
        fun requestJfNum(callBack: (Int) -> Unit) = getJfNum(callBack)

        fun queryJfCount(callBack: (Int) -> Unit) = getJfNum(callBack)

        fun getJifen(callBack: (Int) -> Unit) = getJfNum(callBack)

        @JvmStatic
        fun report(taskCode: Int, ydtoken: String) = reportTask(taskCode, ydtoken)

        fun reportTask(taskCode:Int, ydtoken:String){
            if (UserSession.getInstance().isLoggedIn().not()){
                return
            }
            CoroutineScope(Dispatchers.Default).launch(object :
                AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                }
            }) {
                // The result of postJfTask is not read, so the report is fire-and-forget apart
                // from the printed exception.
                ApiRegistry.mainLegacyApi.postJfTask(
                    ApiRegistry.toJsonBody(
                        JfExchangeVipParam(
                            code = taskCode,
                            ydtoken = ydtoken
                        )
                    )
                )
            }
        }
    }
}
