/*
 * Turns JSON layer objects into immutable Layer values and drops layers whose type is unknown or
 * unsupported. parseArray walks a layers array and calls parse on each element, keeping only
 * non-null results, so the output keeps input order minus the skipped entries. parse checks the
 * layer type first, then reads the blend and matte modes, which are logged when unsupported but
 * still stored. The "ks" transform and the "shapes" array go to ShapeTransform and Shape, and
 * absent optional keys fall back to Common defaults.
 */
package com.renrovan.format

import com.renrovan.extension.getFloatNull
import com.renrovan.extension.getIntNull
import com.renrovan.format.shape.Shape
import com.renrovan.format.shape.ShapeTransform
import com.renrovan.logger.MyLog
import org.json.JSONArray
import org.json.JSONObject

data class Layer(
    val tridimensional: Int = Common.DEFAULT_TRIDIMENSIONAL,
    val hidden: Boolean = Common.DEFAULT_HIDDEN,
    val type: LayerType,
    // ty
    val name: String = Common.DEFAULT_NAME,
    // nm
    val parentIndex: Int?,
    // parent
    val index: Int,
    // ind, layer id
    val stretch: Float?,
    // sr
    val transforms: ShapeTransform,
    // ks
    val autoOrient: Int?,
    // ao
    val shapes: List<Shape>,
    // shapes
    val inPoint: Int = Common.DEFAULT_IN_POINT,
    val outPoint: Int = Common.DEFAULT_OUT_POINT,
    val startTime: Int = DEFAULT_START_TIME,
    // st
    val blendMode: BlendMode?,
    val matteMode: MatteMode?
) {
    companion object {
        private const val TRANSFORM = "ks"
        private const val INDEX = "ind"
        private const val STRETCH = "sr"
        private const val PARENT_INDEX = "parent"
        private const val AUTO_ORIENT = "ao"
        private const val START_TIME = "st"
        private const val SHAPES = "shapes"
        private const val DEFAULT_START_TIME = 0

        /**
         * A null or empty array gives an empty list; otherwise every element must be a JSON
         * object, or getJSONObject throws.
         */
        fun parseArray(array: JSONArray?): List<Layer> {
            return if (array != null && array.length() > 0) {
                val list = arrayListOf<Layer>()
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    parse(jsonObject)?.let { list.add(it) }
                }

                list.toList()
            } else {
                listOf()
            }
        }

        fun parse(obj: JSONObject): Layer? {
            val type = LayerType.parse(obj)

            // A type that is absent or unreadable (null) and a known but unsupported type are both
            // logged and return null, so parseArray skips the layer.
            return if (type == null || !type.isSupported) {
                MyLog.e("parse layer")
                MyLog.e("$type is not supported, object:\n $obj")

                null
            } else {

                val blendMode = BlendMode.parse(obj)
                // Blend mode problems are only logged: a missing or unsupported mode is still
                // passed into the Layer, where a missing one is null.
                if (blendMode == null || !blendMode.isSupported) {
                    MyLog.e("parse layer")
                    MyLog.e("$blendMode is not supported, object:\n $obj")
                }

                val matteMode = MatteMode.parse(obj)
                // Unlike blend mode, a missing matte mode is not logged; only a present but
                // unsupported one is.
                if (matteMode != null && !matteMode.isSupported) {
                    MyLog.e("parse layer")
                    MyLog.e("$matteMode is not supported, object:\n $obj")
                }

                // The transform is required: getJSONObject throws if "ks" is missing, and
                // parseArray does not catch it.
                val transformObject = obj.getJSONObject(TRANSFORM)
                val transform = ShapeTransform.parse(transformObject)
                // Shapes are stored in reverse of their JSON order, so [a, b, c] becomes [c, b,
                // a].
                val shapes = Shape.parseArray(obj.optJSONArray(SHAPES)).reversed()

                Layer(
                    tridimensional = obj.optInt(Common.TRIDIMENSIONAL, Common.DEFAULT_TRIDIMENSIONAL),
                    hidden = obj.optBoolean(Common.HIDDEN, Common.DEFAULT_HIDDEN),
                    type = type,
                    name = obj.optString(Common.NAME, Common.DEFAULT_NAME),
                    parentIndex = obj.getIntNull(PARENT_INDEX),
                    index = obj.optInt(INDEX, 0),
                    stretch = obj.getFloatNull(STRETCH),
                    transforms = transform,
                    autoOrient = obj.getIntNull(AUTO_ORIENT),
                    shapes = shapes,
                    inPoint = obj.optInt(Common.IN_POINT, Common.DEFAULT_IN_POINT),
                    outPoint = obj.optInt(Common.OUT_POINT, Common.DEFAULT_OUT_POINT),
                    startTime = obj.optInt(START_TIME, DEFAULT_START_TIME),
                    blendMode = blendMode,
                    matteMode = matteMode
                )
            }

        }

    }
}
