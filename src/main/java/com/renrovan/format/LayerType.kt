/*
 * Layer kind read from the 0-based "ty" index in declaration order, so 0 is Precomp and 4 is
 * Shape. Tgs writes Shape.ordinal back, so reordering these entries changes both reading and
 * writing. Only NullLayer and Shape are marked supported.
 */
package com.renrovan.format

import org.json.JSONObject

enum class LayerType(
    val isSupported: Boolean = false
) {
    Precomp,
    Solid,
    Still,
    NullLayer(true),
    Shape(true),
    Text,
    Audio,
    PholderVideo,
    ImageSeq,
    Video,
    PholderStill,
    Guide,
    Adjustment,
    Camera,
    Light,
    Data;

    companion object {

        /**
         * A missing key, a non-integer value or an index past Data is swallowed, and the result is
         * null.
         */
        fun parse(obj: JSONObject): LayerType? {
            var type: LayerType? = null

            try {
                val layerTypeIndex = obj.getInt("ty")
                type = values()[layerTypeIndex]
            } catch (e: Exception) {
            }

            return type
        }
    }

}
