/*
 * Fill rule read from the 1-based "r" value, so 1 gives NonZero and 2 gives EvenOdd. A missing
 * key, 0 or any larger number yields null. Only NonZero is marked supported.
 */
package com.renrovan.format.shape

import org.json.JSONObject

enum class FillRule(
    val isSupported: Boolean = false
) {
    NonZero(true),
    EvenOdd;

    companion object {
        private const val KEY_FILL_RULE = "r"

        fun parse(obj: JSONObject): FillRule? {
            var rule: FillRule? = null

            try {
                // JSON values are 1-based
                rule = FillRule.values()[obj.getInt(KEY_FILL_RULE) - 1]
            } catch (e: java.lang.Exception) {
            }

            return rule
        }
    }
}
