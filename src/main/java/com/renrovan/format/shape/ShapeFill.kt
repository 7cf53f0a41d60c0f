/*
 * Fill paint parsed from opacity, color and fill rule. Opacity and color are required and throw
 * when missing or unparsed.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformColor
import com.renrovan.format.transform.TransformFloat
import com.renrovan.logger.MyLog
import org.json.JSONObject

class ShapeFill(
    val opacity: TransformFloat,
    val color: TransformColor,
    val fillRule: FillRule
) : Shape(), ShapePaint {
    companion object {
        fun parse(obj: JSONObject): ShapeFill {
            val opacity = Transform.parseFloat(obj.getJSONObject(KEY_OPACITY))

            val color = Transform.parseColor(obj.getJSONObject(KEY_COLOR))

            val rule = FillRule.parse(obj)
            if (rule == null || !rule.isSupported) {
                MyLog.e("parse shape fill")
                MyLog.e("$rule is not supported, object:\n $obj")
            }

            // A missing or unknown rule becomes EvenOdd, and a parsed EvenOdd is kept even though
            // it is logged as unsupported.
            return ShapeFill(opacity!!, color!!, rule ?: FillRule.EvenOdd)
        }
    }
}
