/*
 * Stroke cap read from the 1-based "lc" value, so 1 gives Butt, 2 Round and 3 Square. A missing
 * key or any other number yields null. Only Butt is marked supported.
 */
package com.renrovan.format.shape

import org.json.JSONObject

enum class LineCap(
    val isSupported: Boolean = false
) {
    Butt(true),
    Round,
    Square;

    companion object {
        private const val KEY_LINE_CAP = "lc"

        fun parse(obj: JSONObject): LineCap? {
            var cap: LineCap? = null

            try {
                // JSON values are 1-based
                cap = LineCap.values()[obj.getInt(KEY_LINE_CAP) - 1]
            } catch (e: java.lang.Exception) {
            }

            return cap
        }
    }
}
