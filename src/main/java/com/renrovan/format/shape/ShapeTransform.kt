/*
 * Reads a shape's transform from JSON, where every component is optional. Anchor, position and
 * scale are read as point values, and rotation, opacity, skew and skew axis as float values.
 * optJSONObject gives null for an absent key, and the parser results are stored as they are, so
 * any field may be null. isNotEmpty tells a caller whether at least one component was found.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformFloat
import com.renrovan.format.transform.TransformPoint
import org.json.JSONObject

data class ShapeTransform(
    val anchor: TransformPoint?,
    val position: TransformPoint?,
    val scale: TransformPoint?,
    val rotation: TransformFloat?,
    val opacity: TransformFloat?,
    val skew: TransformFloat?,
    val skewAxis: TransformFloat?
    ) : Shape() {
    /**
     * Returns false only when all seven components are null, for example when every Transform
     * parser returned null.
     */
    fun isNotEmpty() = anchor != null || position != null || scale != null || rotation != null
            || opacity != null || skew != null || skewAxis != null
    companion object {
        fun parse(obj: JSONObject): ShapeTransform {
            // Unlike the rectangle and stroke parsers, no key is required here, so a missing
            // component does not throw at this step.
            return ShapeTransform(
                Transform.parsePoint(obj.optJSONObject(KEY_ANCHOR_POINT)),
                Transform.parsePoint(obj.optJSONObject(KEY_POSITION)),
                Transform.parsePoint(obj.optJSONObject(KEY_SCALE)),
                Transform.parseFloat(obj.optJSONObject(KEY_ROTATION)),
                Transform.parseFloat(obj.optJSONObject(KEY_OPACITY)),
                Transform.parseFloat(obj.optJSONObject(KEY_SKEW)),
                Transform.parseFloat(obj.optJSONObject(KEY_SKEW_AXIS))
            )
        }

        private const val KEY_ANCHOR_POINT = "a"
        private const val KEY_POSITION = "p"
        private const val KEY_SCALE = "s"
        private const val KEY_ROTATION = "r"
        private const val KEY_OPACITY = "o"
        private const val KEY_SKEW = "sk"
        private const val KEY_SKEW_AXIS = "sa"

    }
}
