/*
 * Group of child shapes parsed recursively from "it", with unsupported children dropped. The key
 * is required, or getJSONArray throws.
 */
package com.renrovan.format.shape

import org.json.JSONObject

class ShapeGroup(
    val items: List<Shape>
) : Shape() {

    companion object {
        private const val KEY_GROUP_ITEMS = "it"

        fun parse(obj: JSONObject): ShapeGroup {
            val items = Shape.parseArray(obj.getJSONArray(KEY_GROUP_ITEMS))
            return ShapeGroup(items)
        }
    }
}
