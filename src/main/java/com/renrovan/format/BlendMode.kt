/*
 * Blend modes indexed by the integer under "bm"; only Normal is flagged as supported.
 */
package com.renrovan.format

import org.json.JSONObject

enum class BlendMode(val isSupported: Boolean = false) {
    Normal(true),
    Multiply,
    Screen,
    Overlay,
    Darken,
    Lighten,
    ColorDodge,
    ColorBurn,
    HardLight,
    SoftLight,
    Difference,
    Exclusion,
    Hue,
    Saturation,
    Color,
    Luminosity;

    companion object {
        private const val BLEND_MODE = "bm"

        fun parse(obj: JSONObject): BlendMode? {
            return try {
                // Ordinal lookup: 3 gives Overlay, while a missing key, a non-integer or an
                // out-of-range index throws and yields null.
                BlendMode.values()[obj.getInt(BLEND_MODE)]
            } catch (e: Exception) {
                null
            }
        }
    }
}
