/*
 * Renders a Composition onto an Android Canvas, reading every animated value at frame 0. draw
 * walks the layers and hands each supported Shape layer to drawShapes inside its layer
 * translation. drawShapes recurses into groups and pairs each figure with the first stroke, fill
 * and gradient that follow it in the same list. drawShape then paints the rect, ellipse or path in
 * that order. The two Paint objects and the RectF are overwritten for every shape.
 */
package com.renrovan.editor.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

import com.renrovan.editor.delegate.ViewDelegate
import com.renrovan.format.Composition
import com.renrovan.format.LayerType
import com.renrovan.format.shape.Shape
import com.renrovan.format.shape.ShapeEllipse
import com.renrovan.format.shape.ShapeFigure
import com.renrovan.format.shape.ShapeFill
import com.renrovan.format.shape.ShapeGradient
import com.renrovan.format.shape.ShapeGroup
import com.renrovan.format.shape.ShapePath
import com.renrovan.format.shape.ShapeRect
import com.renrovan.format.shape.ShapeStroke
import com.renrovan.format.shape.ShapeTransform

class CompositionDraw(private val viewDelegate: ViewDelegate) {

    /**
     * Tags stored in the order array; -1 marks an empty slot, which matches none of them.
     */
    companion object {
        const val FILL = 1
        const val STROKE = 2
        const val GRADIENT = 3
    }

    /**
     * draw only runs the fill or stroke lambda when order holds that tag, so values left over from
     * an earlier shape are never painted.
     */
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val rect = RectF()

    /**
     * Layers are painted in list order, so later layers cover earlier ones.
     */
    fun draw(canvas: Canvas, composition: Composition) {

        composition.layers
            .forEach { layer ->
                if (layer.type.isSupported) {
                    // Supported layers that are not Shape layers draw nothing.
                    when (layer.type) {
                        LayerType.Shape -> {
                            withTransform(canvas, layer.transforms) {
                                drawShapes(canvas, layer.shapes)
                            }
                        }
                        else -> {}
                    }
                }
            }
    }

    /**
     * Saves and translates the canvas only when the transform has content, then runs block and
     * restores to the saved count; -1 marks that nothing was saved.
     */
    private fun withTransform(canvas: Canvas, transform: ShapeTransform?, block: () -> Unit) {
        val save: Int
        if (transform == null || !transform.isNotEmpty()) {
            save = -1
        } else {
            save = canvas.save()
            // A null position leaves the canvas saved but not translated.
            transform.position?.getValue(0)?.let {
                canvas.translate(it.x, it.y)
            }
        }
        block()
        if (save != -1) {
            canvas.restoreToCount(save)
        }
    }

    private fun drawShapes(canvas: Canvas, shapes: List<Shape>) {

        // The first ShapeTransform in this list applies to every figure at this level, including
        // figures listed before it; nested groups look up their own.
        val transform = shapes.firstOrNull { it is ShapeTransform } as ShapeTransform?

        shapes.forEachIndexed { index, shape ->

            var figure: Shape? = null
            var fill: ShapeFill? = null
            var stroke: ShapeStroke? = null
            var gradient: ShapeGradient? = null

            when (shape) {
                is ShapeGroup -> {
                    // A group is drawn at its position in the list and is not wrapped in this
                    // level's transform.
                    drawShapes(canvas, shape.items)
                }
                is ShapeFigure -> {
                    figure = shape
                }
            }

            // Holds at most three tags, because each kind is taken only once.
            val order = intArrayOf(-1, -1, -1)

            if (figure != null) {
                // collect the first stroke, fill and gradient that follow the figure, in their order
                var p = 0
                // The search runs to the end of the list, so one modifier can serve several
                // figures. For [rect, ellipse, fill, stroke], both figures get that fill and
                // stroke, with order [FILL, STROKE, -1].
                for (i in index + 1 until shapes.size) {
                    val modifier = shapes[i]
                    when (modifier) {
                        is ShapeStroke -> {
                            if (stroke == null) {
                                stroke = modifier
                                order[p++] = STROKE
                            }
                        }
                        is ShapeFill -> {
                            if (fill == null) {
                                fill = modifier
                                order[p++] = FILL
                            }
                        }
                        is ShapeGradient -> {
                            if (gradient == null) {
                                gradient = modifier
                                order[p++] = GRADIENT
                            }
                        }
                    }
                    // Stops early once one of each kind has been found.
                    if (stroke != null && fill != null && gradient != null) {
                        break
                    }
                }

                // A figure with only a gradient, or with no modifiers, is skipped.
                if (fill != null || stroke != null) {
                    withTransform(canvas, transform) {
                        drawShape(canvas, figure, stroke, fill, gradient, order)
                    }
                }
            }
        }
    }

    private fun drawShape(
        canvas: Canvas,
        shape: Shape?,
        shapeStroke: ShapeStroke?,
        shapeFill: ShapeFill?,
        gradientFill: ShapeGradient?,
        order: IntArray
    ) {

        if (shapeFill != null) {
            // Alpha is set after color because setting the color also replaces the paint's alpha.
            fill.color = shapeFill.color.getValue(0).toInt()
            fill.alpha = shapeFill.opacity.getOpacityPaint(0)
        }


        if (shapeStroke != null) {
            stroke.color = shapeStroke.color.getValue(0).toInt()
            stroke.alpha = shapeStroke.opacity.getOpacityPaint(0)
            stroke.strokeWidth = shapeStroke.width.getValue(0).toFloat()
        }

        if (shape is ShapeRect) {
            val position = shape.position.getValue(0)
            val size = shape.size.getValue(0)
            // Centers the rect on the origin. A size of 100×40 gives (-50, -20, 50, 20), so after
            // translating, position is the rect's center.
            rect.set(-size.x / 2f, -size.y / 2f, size.x / 2f, size.y / 2f)
            // try/finally ensures the translation is undone even if drawing throws.
            val save = canvas.save()
            try {
                canvas.translate(position.x, position.y)
                draw(
                    {
                        canvas.drawRect(rect, stroke)
                    },
                    {
                        canvas.drawRect(rect, fill)
                    },
                    {
                        // gradient is not drawn
                    },
                    order
                )
            } finally {
                canvas.restoreToCount(save)
            }
        } else if (shape is ShapeEllipse) {
            val position = shape.position.getValue(0)
            val size = shape.size.getValue(0)
            rect.set(-size.x / 2f, -size.y / 2f, size.x / 2f, size.y / 2f)
            val save = canvas.save()
            try {
                canvas.translate(position.x, position.y)
                draw(
                    {
                        canvas.drawOval(rect, stroke)
                    },
                    {
                        canvas.drawOval(rect, fill)
                    },
                    {
                        // gradient is not drawn
                    },
                    order
                )
            } finally {
                canvas.restoreToCount(save)
            }
        } else if (shape is ShapePath) {
            // Paths are drawn in their own coordinates, with no position offset.
            val path = shape.path.getPath(0)
            draw({
                canvas.drawPath(path, stroke)
            }, {
                canvas.drawPath(path, fill)
            }, {
                // gradient is not drawn
            }, order)
        }
    }

    /**
     * Walks order in reverse, so the first modifier found is painted last, on top. [STROKE, FILL,
     * -1] runs the fill and then the stroke.
     */
    private fun draw(stroke: () -> Unit, fill: () -> Unit, gradient: () -> Unit, order: IntArray) {
        for (item in order.asIterable().reversed()) {
            when (item) {
                FILL -> fill()
                STROKE -> stroke()
                GRADIENT -> gradient()
            }
        }
    }
}
