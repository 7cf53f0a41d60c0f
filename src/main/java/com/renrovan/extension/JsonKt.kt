/*
 * Reads typed values out of org.json objects. It offers lookups that return null for a missing
 * key, a Bezier path built from the parallel arrays "i", "o" and "v" with a closed flag "c", an
 * RGBA color from a four-number array, and a point from a two-number array. The non-null readers
 * throw JSONException when a key is missing or a value has the wrong type.
 */
@file:JvmName("JsonKt")

package com.renrovan.extension

import android.graphics.PointF
import com.renrovan.format.transform.values.BezierPath
import com.renrovan.format.transform.values.BezierPoint
import com.renrovan.format.utils.ColorUtils
import org.json.JSONObject

const val KEY_OUT_TANGENTS = "o"
const val KEY_IN_TANGENTS = "i"
const val KEY_VERTICES = "v"
const val KEY_CLOSED = "c"

/**
 * A missing key gives null, but a key that is present with a non-numeric value still throws from
 * getInt.
 */
internal fun JSONObject.getIntNull(name: String): Int? =
    if (this.has(name)) this.getInt(name) else null

internal fun JSONObject.getFloatNull(name: String): Float? =
    if (this.has(name)) this.getDouble(name).toFloat() else null

internal fun JSONObject.getFloat(name: String) = this.getDouble(name).toFloat()

/**
 * The vertex count comes from "v", so "i" and "o" must each hold at least that many [x, y] pairs
 * or JSONException is thrown. Entry n of "i" becomes c1, entry n of "o" becomes c2, and entry n of
 * "v" becomes p of the nth point.
 */
internal fun JSONObject.toPath(): BezierPath {
    val list = ArrayList<BezierPoint>()
    val i = this.getJSONArray(KEY_IN_TANGENTS)
    val o = this.getJSONArray(KEY_OUT_TANGENTS)
    val v = this.getJSONArray(KEY_VERTICES)
    val c = this.getBoolean(KEY_CLOSED)
    for (index in 0 until v.length()) {
        val inPointX = i.getJSONArray(index).getDouble(0).toFloat()
        val inPointY = i.getJSONArray(index).getDouble(1).toFloat()
        val outPointX = o.getJSONArray(index).getDouble(0).toFloat()
        val outPointY = o.getJSONArray(index).getDouble(1).toFloat()
        val pointX = v.getJSONArray(index).getDouble(0).toFloat()
        val pointY = v.getJSONArray(index).getDouble(1).toFloat()
        list.add(BezierPoint(
            c1 = PointF(inPointX, inPointY),
            c2 = PointF(outPointX, outPointY),
            p = PointF(pointX, pointY)
        ))
    }
    return BezierPath(list, c)
}

/**
 * Needs at least four numbers in r, g, b, a order; their range is not checked here before
 * ColorUtils.valueOf.
 */
internal fun JSONObject.getColor(name: String): Int {
    val array = this.getJSONArray(name)
    val r = array.getDouble(0).toFloat()
    val g = array.getDouble(1).toFloat()
    val b = array.getDouble(2).toFloat()
    val a = array.getDouble(3).toFloat()
    return ColorUtils.valueOf(red = r, green = g, blue = b, alpha = a)
}

internal fun JSONObject.getPoint(name: String): PointF {
    val array = this.getJSONArray(name)
    val x = array.getDouble(0).toFloat()
    val y = array.getDouble(1).toFloat()
    return PointF(x, y)
}
