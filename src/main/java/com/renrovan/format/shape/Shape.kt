/*
 * Base class for parsed shape items, plus the dispatcher that builds them. parse reads the type,
 * hands supported types to the matching subclass parser, then fills the fields every shape shares
 * from the same object. parseArray does this for each element and drops any null results.
 */
package com.renrovan.format.shape

import com.renrovan.extension.getFloatNull
import com.renrovan.extension.getIntNull
import com.renrovan.format.BlendMode
import com.renrovan.format.Common
import com.renrovan.logger.MyLog
import org.json.JSONArray
import org.json.JSONObject

open class Shape {

    var name = ""
    var hidden: Boolean? = null
    var direction: Float? = null
    var propertyIndex: Int? = null
    var blendMode: BlendMode? = null

    companion object {
        private const val KEY_DIRECTION = "d"
        private const val KEY_PROPERTY_INDEX = "cix"
        const val KEY_COLOR = "c"
        const val KEY_OPACITY = "o"

        /**
         * A null or empty array gives an empty list. Each element must be a JSON object, or
         * getJSONObject throws.
         */
        fun parseArray(array: JSONArray?): List<Shape> {
            if (array == null || array.length() <= 0) {
                return listOf()
            }

            val list = mutableListOf<Shape>()
            for (index in 0 until array.length()) {
                val obj = array.getJSONObject(index)
                val shape = parse(obj)

                if (shape != null) {
                    list.add(shape)
                }
            }
            return list.toList()
        }

        /**
         * Returns null for an unknown type, an unsupported type, or a supported type without a
         * branch below. Subclass parsers can still throw on missing required keys.
         */
        fun parse(obj: JSONObject): Shape? {
            val type = ShapeType.parse(obj)
            if (type == null || !type.isSupported) {
                MyLog.e("parse shape")
                MyLog.e("shape: $type is not supported, object:\n $obj")

                return null
            }

            val shape: Shape = when (type) {
                ShapeType.Group -> ShapeGroup.parse(obj)
                ShapeType.Rect -> ShapeRect.parse(obj)
                ShapeType.Stroke -> ShapeStroke.parse(obj)
                ShapeType.Fill -> ShapeFill.parse(obj)
                ShapeType.Transform -> ShapeTransform.parse(obj)
                ShapeType.Ellipse -> ShapeEllipse.parse(obj)
                ShapeType.Path -> ShapePath.parse(obj)
                else -> {
                    MyLog.e("shape parse is not implemented")
                    MyLog.e("$type is not supported, object:\n $obj")
                    return null
                }
            }

            // Hidden stays null when the key is absent or JSON null. A value that cannot be read
            // as a boolean becomes false.
            shape.hidden = if (!obj.isNull(Common.HIDDEN)) {
                obj.optBoolean(Common.HIDDEN, false)
            } else {
                null
            }
            shape.name = obj.optString(Common.NAME, Common.DEFAULT_NAME)
            shape.propertyIndex = obj.getIntNull(KEY_PROPERTY_INDEX)
            shape.direction = obj.getFloatNull(KEY_DIRECTION)

            // An unknown or unsupported blend mode is only logged, and the shape keeps it even
            // when it is null.
            val blendMode = BlendMode.parse(obj)
            if (blendMode == null || !blendMode.isSupported) {
                MyLog.i("parse shape blend mode")
                MyLog.i("blend mode: $blendMode is not supported, object:\n $obj")
            }
            shape.blendMode = blendMode

            return shape
        }
    }
}
