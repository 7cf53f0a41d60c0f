/*
 * Builds a stroke paint from JSON. Opacity, color and width are read as transform values, the
 * miter limit as an integer, and the line cap and join through their own parsers. A bad cap or
 * join is logged rather than rejected, so parsing goes on for those two fields while the other
 * four stay required.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformColor
import com.renrovan.format.transform.TransformFloat
import com.renrovan.logger.MyLog
import org.json.JSONObject

class ShapeStroke(
    val opacity: TransformFloat,
    val color: TransformColor,
    val width: TransformFloat,
    val miterLimit: Int,
    val lineCap: LineCap,
    val lineJoin: LineJoin
    ) : Shape(), ShapePaint {
    companion object {
        fun parse(obj: JSONObject): ShapeStroke {
            val opacity: TransformFloat? = Transform.parseFloat(obj.getJSONObject(KEY_OPACITY))
            val color: TransformColor? = Transform.parseColor(obj.getJSONObject(KEY_COLOR))
            val width: TransformFloat? = Transform.parseFloat(obj.getJSONObject(KEY_WIDTH))
            // getInt throws if the key is absent or its value can't be read as a number, so the
            // miter limit is required.
            val miterLimit = obj.getInt(KEY_MITER_LIMIT)
            val lineCap = LineCap.parse(obj)
            // Both a null result (absent or unrecognised) and a recognised but unsupported value
            // are logged; only null is replaced below, so an unsupported value is kept.
            if (lineCap == null || !lineCap.isSupported) {
                MyLog.e("parse shape stroke")
                MyLog.e("$lineCap is not supported, object:\n $obj")
            }
            val lineJoin = LineJoin.parse(obj)
            if (lineJoin == null || !lineJoin.isSupported) {
                MyLog.e("parse shape stroke")
                MyLog.e("$lineJoin is not supported, object:\n $obj")
            }
            // Butt and Miter are the fallbacks used when the cap or the join could not be parsed.
            return ShapeStroke(
                opacity!!, color!!, width!!, miterLimit,
                lineCap ?: LineCap.Butt,
                lineJoin ?: LineJoin.Miter)
        }

        private const val KEY_MITER_LIMIT = "ml"
        private const val KEY_WIDTH = "w"
    }
}
