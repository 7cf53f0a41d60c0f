/*
 * Bottom sheet that inflates the color layout into itself at construction and takes all its sheet
 * behavior from BottomSheetView.
 */
package com.renrovan.bottom

import android.content.Context
import android.util.AttributeSet
import com.renrovan.R

class ColorBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BottomSheetView(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.layout_color, this)
    }
}
