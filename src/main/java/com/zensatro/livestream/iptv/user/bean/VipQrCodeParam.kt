/*
 * Holds the pCode, sign, payWay and bizScene values for a VIP QR code; Serializable.
 */
package com.zensatro.livestream.iptv.user.bean

import java.io.Serializable

data class VipQrCodeParam(
    var pCode: String,
    var sign: String,
    var payWay: Int = 0,
    var bizScene: String? = null,
) : Serializable
