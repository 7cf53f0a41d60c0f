/*
 * Enumerates four figure kinds: rectangle, line, ellipse and polygon.
 */
package com.renrovan.editor.model

enum class Figure {
    Rectangle, Line, Ellipse, Polygon
}
