package com.theme

import android.graphics.Color

/**
 * Colours the editor paints: background fills the whole view, artboard the drawing area.
 */
open class Theme(val background: Int, val artboard: Int) {

    class LightTheme : Theme(0xFFDDDDDD.toInt(), Color.WHITE)
}
