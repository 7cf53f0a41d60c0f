package com.renrovan.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DropActionMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Called with an anchor button and the entries to list, but the body is empty.
     */
    fun showUnder(actionButton: CircleActionButton, list: List<ActionData>) {
    }

}
