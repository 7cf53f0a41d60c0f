/*
 * A custom View with no members of its own, creatable from code or XML.
 */
package com.renrovan.editor.draw

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PaintDraw @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {



}
