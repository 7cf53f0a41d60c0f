/*
 * Pairs a color int with a status; data-class equality covers both mutable fields.
 */
package com.renrovan.palette

data class ColorPalette(
    var color: Int,
    var type: ColorStatus = ColorStatus.Unset
)
