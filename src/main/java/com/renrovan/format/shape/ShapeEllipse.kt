/*
 * Ellipse figure built from its "s" size and "p" position points. Both are required: a missing key
 * throws from getJSONObject, and a null from Transform.parsePoint throws at the !! check.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformPoint
import org.json.JSONObject

class ShapeEllipse(
    val size: TransformPoint,
    val position: TransformPoint
) : Shape(), ShapeFigure {

    companion object {
        private const val KEY_SIZE = "s"
        private const val KEY_POSITION = "p"

        fun parse(obj: JSONObject): ShapeEllipse {
            val size = Transform.parsePoint(obj.getJSONObject(KEY_SIZE))
            val position = Transform.parsePoint(obj.getJSONObject(KEY_POSITION))
            return ShapeEllipse(size!!, position!!)
        }
    }
}
