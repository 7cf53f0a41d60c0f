/*
 * Maps the type code in a JSON object's ty field to an enum constant that carries its code and
 * whether it is supported. isSupported defaults to false, so Star is the only unsupported type.
 */
package com.renrovan.format.shape

import org.json.JSONObject

enum class ShapeType (val key: String, val isSupported: Boolean = false) {
    Group("gr", isSupported = true),
    Rect("rc", isSupported = true),
    Ellipse("el", isSupported = true),
    Stroke("st", isSupported = true),
    Fill("fl", isSupported = true),
    Transform("tr", isSupported = true),
    Path("sh", isSupported = true),
    Star("sr");

    companion object {
        fun parse(obj: JSONObject): ShapeType? {
            // A missing ty and an unknown code both give null instead of an exception.
            return try {
                val shapeType = obj.getString(KEY_TYPE)
                values().firstOrNull { it.key == shapeType }
            } catch (e: Exception) {
                null
            }
        }
        private const val KEY_TYPE = "ty"
    }

}
