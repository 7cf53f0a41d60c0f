package com.renrovan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * Test helper: records the rects, ovals and paths drawn on it, each with a copy of its paint.
 */
class RecordingCanvas : Canvas() {
    val rects = mutableListOf<Pair<RectF, Paint>>()
    val ovals = mutableListOf<Pair<RectF, Paint>>()
    val paths = mutableListOf<Paint>()

    override fun drawRect(rect: RectF, paint: Paint) { rects += RectF(rect) to Paint(paint) }
    override fun drawOval(oval: RectF, paint: Paint) { ovals += RectF(oval) to Paint(paint) }
    override fun drawPath(path: Path, paint: Paint) { paths += Paint(paint) }
}
