package com.renrovan.format.shape

import org.json.JSONObject

enum class LineCup(
    val isSupported: Boolean = false
) {
    Butt(true),
    Round,
    Square;

    companion object {
        private const val KEY_LINE_CUP = "lc"

        /**
         * Subtracts one because JSON values start at 1, so 3 gives Square; a value of 0, a missing
         * key or too large a value gives null.
         */
        fun parse(obj: JSONObject): LineCup? {
            var cup: LineCup? = null

            try {
                // JSON values are 1-based
                cup = LineCup.values()[obj.getInt(KEY_LINE_CUP) - 1]
            } catch (e: java.lang.Exception) {
            }

            return cup
        }
    }
}
