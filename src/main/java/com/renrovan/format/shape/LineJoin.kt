/*
 * Stroke join read from the 1-based "lj" value, so 1 gives Miter, 2 Round and 3 Bevel. A missing
 * key or any other number yields null. Only Miter is marked supported.
 */
package com.renrovan.format.shape

import org.json.JSONObject

enum class LineJoin(
    val isSupported: Boolean = false
) {
    Miter(true),
    Round,
    Bevel;

    companion object {
        private const val KEY_LINE_JOIN = "lj"

        fun parse(obj: JSONObject): LineJoin? {
            var join: LineJoin? = null

            try {
                // JSON values are 1-based
                join = LineJoin.values()[obj.getInt(KEY_LINE_JOIN) - 1]
            } catch (e: java.lang.Exception) {
            }

            return join
        }
    }
}
