/*
 * Gradient paint that carries no data; parse ignores the object entirely.
 */
package com.renrovan.format.shape

import org.json.JSONObject

class ShapeGradient : Shape(), ShapePaint {
    companion object {
        fun parse(obj: JSONObject): ShapeGradient {
            return ShapeGradient()
        }
    }
}
