/*
 * Payment contract: call init with an Activity, then call toPay with the goods details and payment
 * type.
 */
package app.core

import android.app.Activity

interface PayProvider {


    fun init(activity: Activity)

    /**
     * 支付
     */
    fun toPay(
        goodsCode: String?,
        goodsName: String?,
        parameters: String?,
        payType: Any?,
        activity: Any
    )
}
