/*
 * Wraps one path property read from "ks". Parsing throws if the key is missing or
 * Transform.parsePath returns null.
 */
package com.renrovan.format.shape

import com.renrovan.format.transform.Transform
import com.renrovan.format.transform.TransformPath
import org.json.JSONObject

class ShapePath(val path: TransformPath) : Shape(), ShapeFigure {
    companion object {
        private const val KEY_PATH = "ks"

        fun parse(obj: JSONObject): ShapePath {
            val path = Transform.parsePath(obj.getJSONObject(KEY_PATH))
            return ShapePath(path!!)
        }
    }
}
