/*
 * Collects freehand strokes: startLine begins a Line and keeps it as the current curve, move
 * extends it, and end releases it; undo drops the newest stored stroke.
 */
package com.renrovan.format.temp

import android.graphics.PointF

class LayerTemp {
    private val mutableLines = mutableListOf<Line>()
    val lines: List<Line>
        get() = mutableLines
    private var curve: Line? = null

    fun resetLastLine() {
        // Acts only on a stroke still in progress; after end() the curve is null and nothing is
        // removed.
        curve?.let { mutableLines.remove(it) }
        curve = null
    }

    fun undo() {
        if (mutableLines.isNotEmpty()) {
            mutableLines.removeAt(mutableLines.lastIndex)
        }
    }

    fun clear() {
        mutableLines.clear()
    }

    fun startLine(point: PointF, color: Int, width: Float) {
        curve = Line(color, width)

        mutableLines.add(curve!!)
        curve!!.moveTo(point.x, point.y)
    }

    fun move(point: PointF) {
        curve?.lineTo(point.x, point.y)
    }

    fun end() {
        curve = null
    }
}
