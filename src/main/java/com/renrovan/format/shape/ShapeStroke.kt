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
    val lineCup: LineCup,
    val lineJoin: LineJoin
    ) : Shape(), ShapePaint {
    companion object {
        /**
         * The o, c, w and ml keys are required and throw when absent. Line cap and join are
         * lenient instead: an unsupported value is only logged, and a null one becomes Butt or
         * Miter.
         */
        fun parse(obj: JSONObject): ShapeStroke {
            val opacity: TransformFloat? = Transform.parseFloat((obj.getJSONObject("o")))
            val color: TransformColor? = Transform.parseColor((obj.getJSONObject("c")))
            val width: TransformFloat? = Transform.parseFloat((obj.getJSONObject("w")))
            val miterLimit = obj.getInt(KEY_MITE_LIMIT)
            val lineCup = LineCup.parse(obj)
            // A value that is parsed but unsupported is logged and still kept as is. The Butt
            // default below replaces only null.
            if (lineCup == null || !lineCup.isSupported) {
                MyLog.e("parse shape stroke")
                MyLog.e("$lineCup is not supported, object:\n $obj")
            }
            val lineJoin = LineJoin.parse(obj)
            if (lineJoin == null || !lineJoin.isSupported) {
                MyLog.e("parse shape stroke")
                MyLog.e("$lineJoin is not supported, object:\n $obj")
            }
            return ShapeStroke(
                opacity!!, color!!, width!!, miterLimit,
                lineCup ?: LineCup.Butt,
                lineJoin ?: LineJoin.Miter)
        }

        private const val KEY_MITE_LIMIT = "ml"
        private const val KEY_WIDTH = "w"
    }
}
