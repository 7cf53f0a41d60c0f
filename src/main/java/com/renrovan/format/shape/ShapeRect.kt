/*
 * Builds a rectangle shape from a JSON object. It reads the size, position and corner rounding as
 * transform values under the keys s, p and r.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformFloat
import com.renrovan.format.transform.TransformPoint
import org.json.JSONObject

class ShapeRect(
    val size: TransformPoint,
    val position: TransformPoint,
    val round: TransformFloat
) : Shape(), ShapeFigure  {
    companion object {
        fun parse(obj: JSONObject): ShapeRect {
            val size = Transform.parsePoint(obj.getJSONObject(KEY_SIZE))
            val position = Transform.parsePoint(obj.getJSONObject(KEY_POSITION))
            val round = Transform.parseFloat(obj.getJSONObject(KEY_ROUND))
            // Every field is required: a missing key makes getJSONObject throw, and a null result
            // from a Transform parser fails here at the !! check.
            return ShapeRect(
                size!!,
                position!!,
                round!!
            )
        }

        private const val KEY_SIZE = "s"
        private const val KEY_POSITION = "p"
        private const val KEY_ROUND = "r"
    }
}
