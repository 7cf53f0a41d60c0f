/*
 * Paints the editor artboard. It fills the whole canvas with the theme's background colour, then
 * fills the given bound with the theme's artboard colour.
 */
package com.renrovan.editor.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.renrovan.editor.delegate.ViewDelegate

class ArtboardDraw(private val viewDelegate: ViewDelegate) {

    private val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Vẽ khu vực visible
     */
    fun draw(canvas: Canvas, bound: RectF) {
        viewDelegate.theme.let {
            canvas.drawColor(it.background)
            // The colour is read from the theme on every draw, so a theme change shows on the next
            // frame.
            background.color = it.artboard
            canvas.drawRect(bound, background)
        }
    }

}
