/*
 * Checks DropActionMenu after it is added hidden to a running MainActivity's content view.
 * showUnder should make one text row per action and mark the selected ones. It should then show
 * the menu with its top-left corner at the button's bottom-left in window coordinates, and replace
 * the rows on the next call.
 */
package com.renrovan.editor.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renrovan.MainActivity
import com.renrovan.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DropActionMenuTest {

    @Test
    fun showUnderListsTheActionsBelowTheButtonAndReplacesThemOnTheNextCall() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val button = activity.findViewById<CircleActionButton>(R.id.actionPalette)
        // Starts GONE so the test shows that showUnder itself makes the menu visible.
        val menu = DropActionMenu(activity).apply { visibility = View.GONE }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(menu)

        // The first ActionData argument sets a row's selected state: false for Move, true for Pen.
        menu.showUnder(button, listOf(ActionData(false, Actions.Move), ActionData(true, Actions.Pen)))

        val rows = (0 until menu.childCount).map { menu.getChildAt(it) as TextView }
        assertEquals(listOf("Move", "Pen"), rows.map { it.text.toString() })
        assertFalse(rows[0].isSelected)
        assertTrue(rows[1].isSelected)
        assertEquals(View.VISIBLE, menu.visibility)
        val buttonAt = IntArray(2).also { button.getLocationInWindow(it) }
        val menuAt = IntArray(2).also { menu.getLocationInWindow(it) }
        assertEquals(buttonAt[0], menuAt[0])
        assertEquals(buttonAt[1] + button.height, menuAt[1])

        // A second call with one action leaves one row, not three, so the earlier rows are
        // removed.
        menu.showUnder(button, listOf(ActionData(false, Actions.Layers)))
        assertEquals(1, menu.childCount)
    }
}
