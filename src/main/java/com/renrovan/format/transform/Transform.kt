/*
 * Turns JSON property objects into keyframed path, float, color or point values. Each parse method
 * returns null for a null object, then reads the "a" flag. When the flag is 1, the
 * Common.KEY_KEYFRAMES entry is an array of objects, each with a time "t" and a start value under
 * "s", and getAnimatedKeyframes builds them into keyframes. Otherwise that entry is the value
 * itself, wrapped as a single keyframe at time 0.
 */
package com.renrovan.format.transform

import com.renrovan.extension.getColor
import com.renrovan.extension.getFloat
import com.renrovan.extension.getPoint
import com.renrovan.extension.toPath
import com.renrovan.format.Common
import com.renrovan.format.transform.keyframe.Keyframe
import com.renrovan.format.transform.keyframe.KeyframeColor
import com.renrovan.format.transform.keyframe.KeyframeFloat
import com.renrovan.format.transform.keyframe.KeyframePath
import com.renrovan.format.transform.keyframe.KeyframePoint
import org.json.JSONObject

open class Transform<out K : Keyframe<T>, T>(val keyFrames: List<K>) {

    fun getValue(t: Int): T {
        // Throws IndexOutOfBoundsException when keyFrames is empty, as with an animated entry
        // whose array has no items.
        return keyFrames[0].value
    }

    companion object {
        private const val KEY_ANIMATION = "a"
        private const val KEY_START = "s"
        private const val KEY_TIME = "t"

        fun parsePath(obj: JSONObject?): TransformPath? {
            if (obj == null) return null


            return if (isAnimated(obj)) {
                // Only the first object in the start array is turned into the path.
                val keyframes =
                    getAnimatedKeyframes(obj) { t, json -> KeyframePath(t, json.getJSONArray(KEY_START).getJSONObject(0).toPath()) }

                TransformPath(keyframes)
            } else {
                TransformPath(obj.getJSONObject(Common.KEY_KEYFRAMES).toPath())
            }
        }

        fun parseFloat(obj: JSONObject?): TransformFloat? {
            if (obj == null) return null

            return if (isAnimated(obj)) {
                // The first start element is read as a double and narrowed to Float.
                val keyframes = getAnimatedKeyframes(obj) { t, json ->
                    val float = json
                        .getJSONArray(KEY_START)
                        .getDouble(0)
                        .toFloat()

                    KeyframeFloat(t, float)
                }
                TransformFloat(keyframes)
            } else {
                TransformFloat(obj.getFloat(Common.KEY_KEYFRAMES))
            }
        }

        fun parseColor(obj: JSONObject?): TransformColor? {
            if (obj == null) return null

            return if (isAnimated(obj)) {
                val keyframes =
                    getAnimatedKeyframes(obj) { t, json -> KeyframeColor(t, json.getColor(KEY_START)) }

                TransformColor(keyframes)
            } else {
                TransformColor(obj.getColor(Common.KEY_KEYFRAMES))
            }
        }

        fun parsePoint(obj: JSONObject?): TransformPoint? {
            if (obj == null) return null

            return if (isAnimated(obj)) {
                val keyframes =
                    getAnimatedKeyframes(obj) { t, json -> KeyframePoint(t, json.getPoint(KEY_START)) }

                TransformPoint(keyframes)
            } else {
                TransformPoint(obj.getPoint(Common.KEY_KEYFRAMES))
            }
        }

        private fun <K : Keyframe<*>> getAnimatedKeyframes(
            obj: JSONObject,
            parser: (t: Int, json: JSONObject) -> K
        ): List<K> {
            // Any missing or mistyped key here or in the loop throws JSONException, so one
            // malformed keyframe fails the whole parse.
            val array = obj.getJSONArray(Common.KEY_KEYFRAMES)
            val keyFrames = mutableListOf<K>()
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                val t = json.getInt(KEY_TIME)
                // Keyframes keep array order; times are neither sorted nor checked for duplicates.
                keyFrames.add(parser(t, json))
            }
            return keyFrames
        }

        private fun isAnimated(obj: JSONObject): Boolean {
            // getInt throws if "a" is absent; any value other than 1 is treated as static.
            return obj.getInt(KEY_ANIMATION) == 1
        }
    }
}
