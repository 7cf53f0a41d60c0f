/*
 * Draws a filled circle inset from its bounds and adds an outline ring while the selected state is
 * present. Fill and outline colors come from ColorStateLists resolved against the current drawable
 * state at draw time, and replacing either list invalidates the drawable. onBoundsChange caches
 * the oval rectangle, and onStateChange tracks only state_selected. Alpha and color filters are
 * ignored.
 */
package com.renrovan.palette

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import com.renrovan.extension.dp
import com.renrovan.utils.StateUtils

open class ColorPaletteDrawable : Drawable() {
    private var selected: Boolean = false

    /**
     * These are lazy but are touched in init, so both paints exist as soon as the drawable is
     * constructed.
     */
    private val paintFill by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val paintStroke by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    var circleColor: ColorStateList = StateUtils.stateSelected(Color.TRANSPARENT, Color.TRANSPARENT)
        set(value) {
            field = value
            invalidateSelf()
        }

    var strokeColor: ColorStateList = StateUtils.stateSelected(Color.TRANSPARENT, Color.TRANSPARENT)
        set(value) {
            field = value
            invalidateSelf()
        }

    private val rectF by lazy { RectF() }

    init {
        // This initial fill is overwritten by circleColor on every draw.
        paintFill.color = 0x0FFCCCCC
        paintStroke.strokeWidth = 2f.dp
        paintStroke.style = Paint.Style.STROKE
        paintStroke.color = Color.WHITE
    }

    override fun draw(canvas: Canvas) {
        // Nothing is drawn until onBoundsChange yields a non-empty rectangle, which also fails
        // when the bounds are narrower than the stroke.
        if (!ensureValidRect()) {
            return
        }

        val stateColor = circleColor.getColorForState(state, Color.TRANSPARENT)
        paintFill.color = stateColor


        canvas.drawOval(rectF, paintFill)

        if (selected) {
            // The fallback color applies only if the list has no entry matching the current state.
            val stateStrokeColor = strokeColor.getColorForState(state, Color.WHITE)
            paintStroke.color = stateStrokeColor
            canvas.drawOval(rectF, paintStroke)
        }
    }

    override fun setAlpha(alpha: Int) = Unit

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        // Example: a 2dp stroke at density 2 is 4px wide, so bounds from 0 to 48 give an oval from
        // 2 to 46.
        val halfStroke = paintStroke.strokeWidth * 0.5f

        // Inset by half the stroke so the outline stays inside the bounds
        rectF.set(
            bounds.left + halfStroke,
            bounds.top + halfStroke,
            bounds.right - halfStroke,
            bounds.bottom - halfStroke
        )
    }

    /**
     * Open so that subclasses can add further conditions for skipping draw.
     */
    protected open fun ensureValidRect(): Boolean {
        return !rectF.isEmpty
    }

    override fun onLevelChange(level: Int): Boolean {
        invalidateSelf()
        return true
    }

    /**
     * Returns true only when selection flips, telling the caller the appearance changed; any other
     * state change returns false.
     */
    override fun onStateChange(state: IntArray): Boolean {
        var isSelected = false

        state.forEach {
            if (it == android.R.attr.state_selected) {
                isSelected = true
            }
        }

        if (selected != isSelected) {
            selected = isSelected
            return true
        }

        return false
    }

    override fun isStateful() = true
}
