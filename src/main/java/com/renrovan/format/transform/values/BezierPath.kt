/*
 * Turns a list of vertices with relative control handles into absolute cubic segments, then
 * replays those segments into an Android Path. curveData walks consecutive vertex pairs, adding
 * each anchor to its handle offset, and appends a closing segment when closed is set. getPath
 * resets the target path, moves to the start point and emits one lineTo or cubicTo per segment.
 * The pen position is tracked in a single companion-wide PointF that every getPath call
 * overwrites.
 */
package com.renrovan.format.transform.values

import android.graphics.Path
import android.graphics.PointF

class BezierPath(val points: MutableList<BezierPoint>, val closed: Boolean) {
    companion object {
        private val currentPoint = PointF()

        fun getPath(path: Path, curvesData: CurvesData) {
            path.reset()

            val startP = curvesData.startP

            path.moveTo(startP.x, startP.y)
            currentPoint.set(startP)

            // The line test needs c1, the pen position and the end point all to coincide, so only
            // zero-length segments take that branch; c2 is not checked.
            curvesData.curves.forEach {

                // Degenerate segments are drawn as straight lines
                if (it.c1 == currentPoint && it.c1 == it.p) {
                    path.lineTo(it.p.x, it.p.y)
                } else {
                    path.cubicTo(it.c1.x, it.c1.y, it.c2.x, it.c2.y, it.p.x, it.p.y)
                }
                // Updated after each segment so the next comparison uses that segment's end point.
                currentPoint.set(it.p)
            }

            if (curvesData.closed) {
                path.close()
            }
        }
    }

    data class CurvesData(
        val startP: PointF,
        val curves: List<BezierPoint>,
        val closed: Boolean
    )

    fun curveData(): CurvesData {

        val curves = mutableListOf<BezierPoint>()
        val vertexCount = points.size

        /**
         * An empty points list throws IndexOutOfBoundsException here.
         */
        val startP = points[0].p

        /**
         * Example: vertices A and B give one segment from A.p to B.p, and closed adds B.p back to
         * A.p, so n vertices yield n-1 or n segments.
         */
        for (i in 1 until vertexCount) {

            val vertex = points[i].p
            val previousVertex = points[i - 1].p
            val cp2 = points[i - 1].c2
            val cp1 = points[i].c1
            // Handles are stored relative to their vertex, e.g. vertex (10,0) with c2 (3,4) gives
            // the absolute control (13,4).
            val cp2v = previousVertex.plus(cp2)
            val cp1v = vertex.plus(cp1)

            // BezierPoint is reused as a segment here: c1 is the first control, c2 the second, p
            // the end point.
            curves += BezierPoint(cp2v, cp1v, vertex)
        }

        // Closing segment from the last vertex back to the first
        if (closed) {

            val vertex = points.first().p
            val previousVertex = points.last().p
            val cp2 = points.last().c2
            val cp1 = points.first().c1
            val cp2v = previousVertex.plus(cp2)
            val cp1v = vertex.plus(cp1)

            curves += BezierPoint(cp2v, cp1v, vertex)
        }

        return CurvesData(startP, curves, closed)
    }

    /**
     * Allocates a new PointF, leaving both operands unchanged.
     */
    operator fun PointF.plus(p: PointF) = PointF(
        x + p.x,
        y + p.y
    )
}
