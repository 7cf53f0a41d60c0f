/*
 * Top bar that inflates its toolbar layout into itself. On each insets pass, it sets the top
 * padding to the system window top inset plus the normal dimension and keeps the other paddings.
 */
package com.renrovan.editor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renrovan.R

class EditorTopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttrs) {

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, windowInsets: WindowInsetsCompat ->
            val padding = resources.getDimensionPixelSize(R.dimen.normal)
            // The top padding is recomputed from the inset rather than added to paddingTop, so
            // repeated passes don't stack.
            v.setPadding(
                paddingLeft,
                windowInsets.systemWindowInsetTop + padding,
                paddingRight,
                paddingBottom)
            // The insets are returned without being consumed.
            windowInsets
        }
        inflate(context, R.layout.layout_toolbar_temp, this)
    }
}
