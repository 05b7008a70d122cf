/*
 * Turns a text into a square QR bitmap. ZXing encodes the text into a bit matrix, and each module
 * is then painted as a black or white pixel. The other three entry points all lead to
 * createQrBitmap, and two of them use a fixed 500-pixel side.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/** QR code pictures (black on white, 1-module margin) of a text; null for an empty text. */
object QrCodeEncoder {

    @JvmStatic
    fun createQrBitmap(text: String?, size: Int): Bitmap? {
        // Returns before ZXing is called, because its encoder rejects empty contents.
        if (text.isNullOrEmpty()) return null
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1))
        // Pixels are in row order: index it is column it % size of row it / size. With size 500,
        // index 1203 is column 203 of row 2.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    @JvmStatic
    fun createSizedBitmap(text: String?, size: Int): Bitmap? = createQrBitmap(text, size)

    @JvmStatic
    fun createBitmap(text: String?): Bitmap? = createQrBitmap(text, 500)

    @JvmStatic
    fun encode(text: String?): Bitmap? = createQrBitmap(text, 500)
}
