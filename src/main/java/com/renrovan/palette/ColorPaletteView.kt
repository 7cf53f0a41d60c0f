/*
 * A fixed-size circular color swatch whose background is a white ripple over a
 * ColorPaletteDrawable, masked to an oval. Assigning colorPalette recolors the drawable's fill
 * only when the new value differs from the old one, and only the Setted status shows the palette
 * color; any other status gives a transparent fill. Selection and ripple feedback come from the
 * view's drawable state flowing into the background.
 */
package com.renrovan.palette

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View

import com.renrovan.extension.dp
import com.renrovan.utils.StateUtils

class ColorPaletteView(context: Context) : View(context) {
    companion object {
        val iconSize = 24.dp
    }

    var colorPalette: ColorPalette = ColorPalette(Color.TRANSPARENT, ColorStatus.Unset)
        set(value) {
            // Equality compares both color and type, so reassigning an equal palette does nothing,
            // and mutating fields of the current instance never runs this setter.
            if (field != value) {
                field = value
                if (value.type == ColorStatus.Setted) {
                    colorPaletteDrawable.circleColor = StateUtils.stateSelected(field.color, field.color)
                } else {
                    colorPaletteDrawable.circleColor = StateUtils.stateSelected(
                        Color.TRANSPARENT,
                        Color.TRANSPARENT
                    )
                }
            }
        }

    /**
     * This is lazy, but it is first touched in init when the ripple background is built.
     */
    private val colorPaletteDrawable by lazy {
        ColorPaletteDrawable().also {
            val color = 0x80FFFFFF.toInt()
            it.strokeColor = StateUtils.stateSelected(color, Color.WHITE)
        }
    }

    init {

        val mask = OvalShape()
        val maskDrawable = ShapeDrawable(mask)
        maskDrawable.paint.color = Color.WHITE

        background = RippleDrawable(
            ColorStateList.valueOf(Color.WHITE),
            colorPaletteDrawable,
            maskDrawable
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 4px padding on every side gives iconSize + 8 in each dimension, which
        // resolveSizeAndState then fits to the parent's constraints.
        val desiredWidth = iconSize + paddingLeft + paddingRight
        val desiredHeight = iconSize + paddingBottom + paddingTop

        setMeasuredDimension(
            View.resolveSizeAndState(desiredWidth, widthMeasureSpec, 1),
            View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 1)
        )
    }
}
