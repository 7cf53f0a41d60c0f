/*
 * Draws a scaled-down thumbnail of a layer's lines on a rounded background, with a white outline
 * when the view is selected. onMeasure asks for `size` plus padding, and onLayout stores the
 * view's full width and height in `bound`. onDraw scales the canvas so that `bound` fits `size`,
 * draws the background and the optional outline, clips to `bound`, and then strokes each line's
 * path. Every line reuses the same `paint`, whose width, color and alpha are reset for each one.
 * Assigning `layer` invalidates the view, so the next frame draws it.
 */
package com.renrovan.editor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renrovan.extension.dp
import com.renrovan.format.temp.LayerTemp
import com.renrovan.format.temp.Line

internal class PreviewView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Preferred edge length in pixels, taken from 120 dp through Int.dp, so it follows the
         * system display density; both onMeasure and onDraw use it.
         */
        val size = 120.dp
    }

    private val background = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.FILL
        it.color = 0xFF3700B3.toInt()
    }

    private val select = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.style = Paint.Style.STROKE
        it.strokeWidth = 2f.dp
        it.color = 0xFFFFFFFF.toInt()
    }

    private val paint =
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.isAntiAlias = true
            it.strokeWidth = 5f
            it.style = Paint.Style.STROKE
            it.strokeJoin = Paint.Join.ROUND
            it.strokeCap = Paint.Cap.ROUND
        }

    /**
     * A null layer still draws the background and outline, just with no lines.
     */
    var layer: LayerTemp? = null
        set(value) {
            field = value
            invalidate()
        }

    val bound = RectF()

    /**
     * The save count is restored at the end so the scale and clip don't leak to later drawing.
     * With size 120 and a measured width of 140 (padding 10 a side), scale is 120/140 ≈ 0.857
     * about the pivot (70, 70); the width is used for both pivot coordinates.
     */
    override fun onDraw(canvas: Canvas) {
        val save = canvas.save()
        val center = measuredWidth / 2f
        val scale = size.toFloat() / measuredWidth
        canvas.scale(scale, scale, center, center)
        canvas.drawRoundRect(bound, 8f.dp, 8f.dp, background)
        if (isSelected) {
            canvas.drawRoundRect(bound, 8f.dp, 8f.dp, select)
        }
        canvas.clipRect(bound)
        layer?.let {
            drawLayer(canvas, it, 255)
        }
        canvas.restoreToCount(save)
    }

    private fun drawLayer(canvas: Canvas, layer: LayerTemp, alpha: Int) {
        layer.lines.forEach {
            drawLine(canvas, it, alpha)
        }
    }

    private fun drawLine(canvas: Canvas, line: Line, alpha: Int) {
        paint.strokeWidth = line.width
        paint.color = line.color
        // Alpha is set after color because setting the color also replaces the alpha with the
        // color's own.
        paint.alpha = alpha
        canvas.drawPath(line.path, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The bound starts at the view's own origin and spans its full size, padding included.
        this.bound.let {
            it.left = 0f
            it.top = 0f
            it.right = (right - left).toFloat()
            it.bottom = (bottom - top).toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            resolveSizeAndState(size + paddingLeft + paddingRight, widthMeasureSpec, 1),
            resolveSizeAndState(size + paddingTop + paddingBottom, heightMeasureSpec, 1)
        )
    }
}
