package com.renrovan.editor.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renrovan.extension.dp
import com.renrovan.extension.show
import com.renrovan.utils.StateUtils

class DropActionMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : LinearLayout(context, attrs, defStyleAttrs) {

    init {
        orientation = VERTICAL
    }

    /**
     * Lists one row of icon and text for each entry, the selected one marked, and shows itself
     * right under the anchor button; a new call replaces the rows.
     */
    fun showUnder(actionButton: CircleActionButton, list: List<ActionData>) {
        removeAllViews()
        list.forEach { data ->
            addView(TextView(context).apply {
                setText(data.action.text)
                setCompoundDrawablesWithIntrinsicBounds(data.action.icon, 0, 0, 0)
                compoundDrawablePadding = 8.dp
                setPadding(8.dp, 8.dp, 8.dp, 8.dp)
                setTextColor(StateUtils.stateSelected(Color.DKGRAY, Color.BLUE))
                isSelected = data.isSelected
            })
        }
        // Both positions are taken in the window, so the button may sit in another parent.
        val button = IntArray(2).also { actionButton.getLocationInWindow(it) }
        val parent = IntArray(2).also { (parent as View).getLocationInWindow(it) }
        x = (button[0] - parent[0]).toFloat()
        y = (button[1] + actionButton.height - parent[1]).toFloat()
        show()
    }

}
