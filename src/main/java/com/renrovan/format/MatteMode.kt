/*
 * Track matte mode read from the 0-based "tt" index in declaration order, so 0 is Normal. A
 * missing key or an out-of-range index returns null, and only Normal is marked supported.
 */
package com.renrovan.format

import org.json.JSONObject

enum class MatteMode(
    val isSupported: Boolean = false
) {
    Normal(true),
    Alpha,
    InvertedAlpha,
    Luma,
    InvertedLuma;

    companion object {
        private const val MATTE_MODE = "tt"

        fun parse(obj: JSONObject): MatteMode? {
            var mode: MatteMode? = null

            try {
                val index = obj.getInt(MATTE_MODE)
                mode = values()[index]
            } catch (e: Exception) {
            }

            return mode
        }
    }
}
