/*
 * Defines shared icon-and-label actions for the tools, figure kinds and layers. The figures list
 * holds the four figure actions in the same order as the Figure enum.
 */
package com.renrovan.editor.widget

import com.renrovan.R

object Actions {

    val Move = Action(R.drawable.ic_move, R.string.tool_move)
    val Pen = Action(R.drawable.ic_pen, R.string.tool_pen)

    val Rectangle = Action(R.drawable.ic_rectangle, R.string.figure_rectangle)
    val Line = Action(R.drawable.ic_line, R.string.figure_line)
    val Ellipse = Action(R.drawable.ic_ellipse, R.string.figure_ellipse)
    val Polygon = Action(R.drawable.ic_polygon, R.string.figure_polygon)

    val figures = listOf(Rectangle, Line, Ellipse, Polygon)

    val Layers = Action(R.drawable.ic_layers, R.string.tool_layers)
}
