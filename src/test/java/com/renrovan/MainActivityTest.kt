package com.renrovan

import android.view.View
import com.renrovan.editor.EditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startShowsTheEditorWithClosedSheets() {
        for (id in listOf(R.id.editor, R.id.brushWidth, R.id.colorBottom, R.id.color, R.id.layersBottom,
                R.id.layers, R.id.actionClearLayer, R.id.actionUndo, R.id.actionPalette,
                R.id.actionDeleteLayer, R.id.actionPlus, R.id.actionLayers, R.id.createSticker,
                R.id.apply, R.id.close)) {
            assertNotNull(activity.findViewById<View>(id))
        }
        assertTrue(activity.editor.width > 0)
        assertTrue(activity.editor.isHitDrawing(android.graphics.PointF(256f, 256f)))
        assertFalse(activity.colorBottom.isExpanded())
        assertFalse(activity.layersBottom.isExpanded())
    }
}
