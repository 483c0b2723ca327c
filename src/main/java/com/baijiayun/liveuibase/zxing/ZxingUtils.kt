/*
 * Encodes text as a QR bitmap with one pixel for each entry of the ZXing bit matrix.
 */
package com.baijiayun.liveuibase.zxing

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object ZxingUtils {

    /**
     * The content as a black-on-white QR code of at least the given size, or null when it cannot
     * be encoded (empty or too long).
     */
    fun generateQRCodeBitmap(content: String, width: Int, height: Int): Bitmap? {
        // UTF-8 lets non-ASCII text encode; a margin of 1 keeps a one-module quiet zone instead of
        // ZXing's default of 4.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        val matrix = try {
            QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        val pixels = IntArray(matrix.width * matrix.height) {
            // Row-major index: with a 200-wide matrix, index 201 is column 1 of row 1.
            if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
