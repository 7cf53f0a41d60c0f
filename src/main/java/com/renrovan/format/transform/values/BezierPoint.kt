/*
 * Holds two control points and an anchor; isLine is computed once at construction and does not
 * follow later changes to the points.
 */
package com.renrovan.format.transform.values

import android.graphics.PointF

class BezierPoint(val c1: PointF, val c2: PointF, val p: PointF) {
    val isLine = c1 == c2
}
