/*
 * Converts between normalized float RGBA channels and packed ARGB color ints.
 */
package com.renrovan.format.utils

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {

    /**
     * Each channel is clamped to 0..1, scaled to 0..255 and rounded by adding 0.5 before
     * truncating, e.g. red 0.5 gives 128 (0x80); alpha goes into the top byte.
     */
    @ColorInt
    fun valueOf(red: Float, green: Float, blue: Float, alpha: Float) = ((alpha.saturate() * 255f + 0.5f).toInt() shl 24) or
            ((red.saturate() * 255f + 0.5f).toInt() shl 16) or
            ((green.saturate() * 255f + 0.5f).toInt() shl 8) or
            (blue.saturate() * 255f + 0.5f).toInt()

    /**
     * Returns channels in r, g, b, a order, each divided by 255 into the 0..1 range.
     */
    fun toArgb(@ColorInt color: Int): FloatArray {
        val r = Color.red(color).toFloat() / 255.0f
        val g = Color.green(color).toFloat() / 255.0f
        val b = Color.blue(color).toFloat() / 255.0f
        val a = Color.alpha(color).toFloat() / 255.0f

        return floatArrayOf(r, g, b, a)
    }

    private fun Float.saturate() =
        when {
            this <= 0.0f -> 0.0f
            this >= 1.0f -> 1.0f
            else -> this
        }
}
