/*
 * Drives MainActivity under Robolectric with touch events and clicks. It then checks the editor's
 * layers and lines, the bottom sheets, and the sticker files and share intent the activity
 * produces. The field initializer starts a fresh activity for each test. Helpers turn artboard
 * coordinates into screen pixels using the editor's starting fit-to-width zoom, so drawn points
 * can be compared with stored line points. Sheets and lists are driven through click and pickItem,
 * and settle lets queued main-looper work run before anything laid out or animated is checked.
 */
package com.renrovan

import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renrovan.editor.EditorView
import com.renrovan.editor.state.EditorState
import com.renrovan.editor.widget.PreviewView
import com.renrovan.extension.dp
import com.renrovan.format.Composition
import com.renrovan.format.LayerType
import com.renrovan.format.shape.ShapeGroup
import com.renrovan.format.shape.ShapePath
import com.renrovan.format.shape.ShapeStroke
import com.renrovan.format.temp.Line
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit builds a new test instance for every test method, so each test starts from a newly
     * created activity with black as the line colour.
     */
    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Artboard units to the editor's screen pixels at the fit-to-width zoom it starts with. */
    private val padding = 24f.dp
    /**
     * Example: on a 1080 px wide screen with 72 px of padding (24 dp at density 3), zoom is (1080
     * - 144) / 512 ≈ 1.83. Artboard x 100 then lands at 100 * 1.83 + 72 ≈ 255 px.
     */
    private val zoom = (activity.resources.displayMetrics.widthPixels - 2 * padding) / 512f
    /**
     * Used for both x and y, so the artboard's top is assumed to sit padding pixels down, just as
     * its left edge does.
     */
    private fun screen(a: Float) = a * zoom + padding

    /** Touches down on the first point, moves through the rest and lifts on the last. */
    private fun drag(view: View, vararg points: PointF) {
        fun send(action: Int, p: PointF) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.x, p.y, 0))
        send(MotionEvent.ACTION_DOWN, points.first())
        points.drop(1).forEach { send(MotionEvent.ACTION_MOVE, it) }
        // A two-point drag therefore sends DOWN, MOVE and UP, with the UP at the same spot as the
        // last MOVE. assertPoints expects that UP to add no second copy of the end point.
        send(MotionEvent.ACTION_UP, points.last())
    }

    /** Drags on the editor through artboard points. */
    private fun draw(vararg artboard: PointF) =
        drag(activity.editor, *artboard.map { PointF(screen(it.x), screen(it.y)) }.toTypedArray())

    /** Two fingers spread around one focus from one distance to another, then lift. */
    private fun pinch(view: View, from: Float, to: Float) {
        // Pointer i sits at x = 160 + (i - 0.5) * span and y = 160, so the two fingers are span
        // apart around the focus (160, 160). With span 300 they are at x = 10 and x = 310.
        fun send(action: Int, span: Float, count: Int) = view.dispatchTouchEvent(MotionEvent.obtain(
            0, 0, action, count,
            Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(count) { MotionEvent.PointerCoords().apply { x = 160f + (it - 0.5f) * span; y = 160f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        send(MotionEvent.ACTION_DOWN, from, 1)
        send(MotionEvent.ACTION_POINTER_DOWN or second, from, 2)
        // The span grows geometrically, so each step scales it by the same factor, (to /
        // from)^(1/10). For 300 to 6000 that factor is 20^0.1 ≈ 1.35, putting the first move at
        // about 405.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, from * Math.pow(to / from.toDouble(), step / 10.0).toFloat(), 2)
        // The second finger lifts while both are still reported, then the first lifts alone, so
        // the gesture ends at the target span.
        send(MotionEvent.ACTION_POINTER_UP or second, to, 2)
        send(MotionEvent.ACTION_UP, to, 1)
    }

    /**
     * performClick runs the listener at once, which is why the undo and clear checks below need no
     * settle.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Advances Robolectric's main looper by two seconds and runs everything posted or delayed
     * within that time, such as sheet state changes, before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun pickItem(listId: Int, position: Int) {
        // Without this, the list may not yet have laid out and bound its rows, so
        // findViewHolderForAdapterPosition would give null and the !! would throw.
        settle()
        activity.findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * A 0.01 tolerance, because points go through screen() and are then converted back into
     * artboard units, which is not exact in floats.
     */
    private fun assertPoints(expected: List<PointF>, actual: List<PointF>) {
        assertEquals(expected.size, actual.size)
        expected.zip(actual).forEach { (e, a) ->
            assertEquals(e.x, a.x, 0.01f)
            assertEquals(e.y, a.y, 0.01f)
        }
    }

    @Test
    fun startShowsTheEditorWithClosedSheets() {
        for (id in listOf(R.id.editor, R.id.brushWidth, R.id.colorBottom, R.id.color, R.id.layersBottom,
                R.id.layers, R.id.actionClearLayer, R.id.actionUndo, R.id.actionPalette,
                R.id.actionDeleteLayer, R.id.actionPlus, R.id.actionLayers, R.id.createSticker,
                R.id.apply, R.id.close)) {
            assertNotNull(activity.findViewById<View>(id))
        }
        // The artboard spans 0 to 512 in its own units, so the centre (256, 256) hits while x =
        // 513, just past the right edge, misses.
        assertTrue(activity.editor.isHitDrawing(PointF(256f, 256f)))
        assertFalse(activity.editor.isHitDrawing(PointF(513f, 256f)))
        assertFalse(activity.colorBottom.isExpanded())
        assertFalse(activity.layersBottom.isExpanded())
        assertEquals(Color.TRANSPARENT, activity.window.statusBarColor)
        // The editor's viewport state is ready once a layout has settled its zoom and bound.
        val state = EditorState(activity.editor)
        assertFalse(state.ready)
        state.onLayout(activity.editor, 0, 0, 320, 480)
        assertTrue(state.ready)
    }

    @Test
    fun dragOnTheArtboardDrawsALineInTheCurrentColourAndWidth() {
        val points = listOf(PointF(100f, 100f), PointF(200f, 150f), PointF(300f, 300f))
        draw(*points.toTypedArray())

        // single() also checks that the drag made exactly one line, not one per move event.
        val line = activity.editor.layer.lines.single()
        assertSame(activity.currentLayer, activity.editor.layer)
        assertEquals(Color.BLACK, line.color)
        // A zero tolerance, so the line must carry the slider's width value unchanged.
        assertEquals(activity.brushWidth.brushWidth, line.width, 0f)
        assertPoints(points, line.points)
    }

    @Test
    fun dragStartingOffTheArtboardDrawsNothing() {
        // (-10, -10) maps above and to the left of the artboard. The later moves onto the artboard
        // still start no line, so whether a line starts depends on where the touch goes down.
        draw(PointF(-10f, -10f), PointF(100f, 100f), PointF(200f, 200f))

        assertTrue(activity.editor.layer.lines.isEmpty())
    }

    @Test
    fun pinchZoomsNoFurtherThanFiveTimesAndNoNearerThanHalf() {
        val editor = activity.editor
        editor.zooming = true

        // A 50 px drag spans 50 / zoom artboard units; the pinch's own line is dropped.
        pinch(editor, 300f, 6000f)
        drag(editor, PointF(100f, 100f), PointF(150f, 100f))
        var points = editor.layer.lines.single().points
        // The first pinch asks for 6000 / 300 = 20 times. Clamped at 5, a 50 px drag covers 50 / 5
        // = 10 units, whatever the starting zoom of about 1.83 was, so the limit applies to the
        // absolute zoom.
        assertEquals(10f, points[1].x - points[0].x, 0.01f)

        pinch(editor, 6000f, 30f)
        drag(editor, PointF(200f, 200f), PointF(250f, 200f))
        points = editor.layer.lines.last().points
        assertEquals(2, editor.layer.lines.size)
        // The second pinch asks for 30 / 6000 of the current zoom. Clamped at 0.5, the same 50 px
        // gives 50 / 0.5 = 100 units. The count of 2 shows that neither pinch added a line.
        assertEquals(100f, points[1].x - points[0].x, 0.01f)
    }

    @Test
    fun undoRemovesTheLastLineAndClearRemovesAllButNotWhileAFingerIsDown() {
        draw(PointF(10f, 10f), PointF(20f, 20f))
        draw(PointF(30f, 30f), PointF(40f, 40f))
        draw(PointF(50f, 50f), PointF(60f, 60f))
        // This is the layer's own list, read by every assertion below, so the test relies on undo
        // and clear changing this list rather than replacing it.
        val lines = activity.editor.layer.lines

        click(R.id.actionUndo)
        assertEquals(2, lines.size)
        // Undo took the third line, so the last remaining line is the one drawn from (30, 30).
        assertEquals(30f, lines.last().points.first().x, 0.01f)

        // A finger held down opens a line at (70, 70). The undo and clear that follow see a touch
        // in progress and do nothing, so the count of 3 is the two kept lines plus the open one.
        activity.editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, screen(70f), screen(70f), 0))
        click(R.id.actionUndo)
        click(R.id.actionClearLayer)
        assertEquals(3, lines.size)
        activity.editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, screen(70f), screen(70f), 0))

        // Once the finger lifts, clear empties the layer, and an undo on the empty layer leaves it
        // empty without failing.
        click(R.id.actionClearLayer)
        assertTrue(lines.isEmpty())
        click(R.id.actionUndo)
        assertTrue(lines.isEmpty())
    }

    @Test
    fun brushWidthDragStaysBetween1And12DpAndNewLinesTakeIt() {
        val slider = activity.brushWidth
        val middle = PointF(slider.width / 2f, slider.height / 2f)

        // Dragging upward widens the brush. A drag far past the top stops at the 12 dp upper
        // bound, and one far past the bottom stops at the 1 dp lower bound; the next line drawn
        // takes the clamped width.
        drag(slider, middle, PointF(middle.x, -1000f))
        assertEquals(12f.dp, slider.brushWidth, 0.001f)
        draw(PointF(10f, 10f), PointF(20f, 20f))
        assertEquals(12f.dp, activity.editor.layer.lines.last().width, 0.001f)

        drag(slider, middle, PointF(middle.x, slider.height + 1000f))
        assertEquals(1f.dp, slider.brushWidth, 0.001f)
        draw(PointF(30f, 30f), PointF(40f, 40f))
        assertEquals(1f.dp, activity.editor.layer.lines.last().width, 0.001f)
    }

    @Test
    fun pickedColourColoursTheNextLineAndTheSliderCircle() {
        click(R.id.actionPalette)
        settle()
        assertTrue(activity.colorBottom.isExpanded())

        // Position 3 in the picker's palette is Color.RED. The pick updates both the activity's
        // line colour and the slider circle's colour.
        pickItem(R.id.color, 3)
        assertEquals(Color.RED, activity.lineColor)
        assertEquals(Color.RED, activity.brushWidth.circleColor)
        draw(PointF(10f, 10f), PointF(20f, 20f))
        assertEquals(Color.RED, activity.editor.layer.lines.single().color)

        // apply closes the colour sheet, and the settle lets the collapse finish.
        click(R.id.apply)
        settle()
        assertFalse(activity.colorBottom.isExpanded())
    }

    @Test
    fun plusInsertsBeforeTheCurrentLayerAndAPickedLayerDrawsOverItsPrevious() {
        val first = activity.editor.layer
        // Each plus inserts an empty layer in front of the current one and leaves the editor where
        // it was. Two clicks give [first added, second added, original], with the editor still on
        // the original.
        click(R.id.actionPlus)
        click(R.id.actionPlus)
        val layers = activity.layersBottom.models()
        assertEquals(3, layers.size)
        assertSame(first, layers[2])
        assertSame(first, activity.editor.layer)
        assertTrue(layers[0].lines.isEmpty() && layers[1].lines.isEmpty())

        click(R.id.actionLayers)
        settle()
        assertTrue(activity.layersBottom.isExpanded())

        val list = activity.findViewById<RecyclerView>(R.id.layers)
        settle()
        // Row i of the layers list previews model i, so the preview order matches the model order.
        assertEquals(layers, (0..2).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as PreviewView).layer })

        pickItem(R.id.layers, 0)
        draw(PointF(10f, 10f), PointF(20f, 20f))
        // Picking row 1 makes its left neighbour the previous layer, and currentIndex follows the
        // pick.
        pickItem(R.id.layers, 1)
        assertSame(layers[1], activity.editor.layer)
        assertSame(layers[0], activity.editor.previousLayer)
        assertEquals(1, activity.currentIndex)
        draw(PointF(30f, 30f), PointF(40f, 40f))
        assertEquals(1, layers[1].lines.size)
        // The previous layer's line first and faint, then the current one's.
        val drawn = RecordingCanvas().also { activity.editor.draw(it) }
        // Only drawPath paints are recorded here, so exactly two are expected, one for each
        // layer's single line; the artboard fill goes through drawRect instead.
        assertEquals(listOf(EditorView.PREVIOUS_LAYER_ALPHA, 255), drawn.paths.map { it.alpha })

        click(R.id.close)
        settle()
        assertFalse(activity.layersBottom.isExpanded())
    }

    @Test
    fun deleteLayerMovesTheEditorToTheLayerLeftAndKeepsTheLastOne() {
        // After one plus the list is [new, original] with the editor on the original at index 1,
        // so left is the new layer.
        click(R.id.actionPlus)
        val left = activity.layersBottom.models()[0]

        // Deleting the current layer moves the editor to index 0. Nothing lies to the left of it,
        // so there is no previous layer.
        click(R.id.actionDeleteLayer)
        assertEquals(listOf(left), activity.layersBottom.models())
        assertSame(left, activity.editor.layer)
        assertNull(activity.editor.previousLayer)
        assertEquals(0, activity.currentIndex)
        draw(PointF(10f, 10f), PointF(20f, 20f))
        assertEquals(1, left.lines.size)

        // With one layer left, delete changes nothing: the list and the editor's layer stay the
        // same.
        click(R.id.actionDeleteLayer)
        assertEquals(listOf(left), activity.layersBottom.models())
        assertSame(left, activity.editor.layer)
    }

    @Test
    fun createStickerSavesTheLayersAsLottieAndTgsAndSharesTheTgs() {
        // A black line goes on the original layer. Then a new layer is added in front, picked as
        // current, and given a red three-point line.
        draw(PointF(10f, 20f), PointF(30f, 40f))
        val firstLine = activity.editor.layer.lines.single()
        click(R.id.actionPlus)
        pickItem(R.id.layers, 0)
        // The colour list is picked without opening its sheet; pickItem's settle is enough for row
        // 3 to be bound.
        pickItem(R.id.color, 3)
        draw(PointF(100f, 200f), PointF(300f, 400f), PointF(500f, 100f))
        val secondLine = activity.editor.layer.lines.single()

        click(R.id.createSticker)

        // single() fails unless the cache holds exactly one .tgs and one .json file. The .tgs must
        // gunzip to the same JSON text.
        val files = activity.cacheDir.listFiles()!!
        val tgs = files.single { it.name.endsWith(".tgs") }
        val json = files.single { it.name.endsWith(".json") }.readText()
        assertEquals(json, GZIPInputStream(tgs.inputStream()).bufferedReader().readText())
        val layers = Composition.parse(JSONObject(json)).layers
        assertEquals(2, layers.size)
        // One layer ends where the next begins, so the layers follow each other in time.
        assertEquals(layers[0].outPoint, layers[1].inPoint)
        // Composition layers follow the layers list from the left: the red line's layer comes
        // first, then the original black one.
        listOf(secondLine, firstLine).zip(layers).forEach { (line: Line, layer) ->
            assertEquals(LayerType.Shape, layer.type)
            val items = (layer.shapes.single() as ShapeGroup).items
            // Each layer holds one group with exactly one path and one stroke. Their points,
            // colour and width must equal the drawn line's.
            val path = items.filterIsInstance<ShapePath>().single().path.getValue(0)
            val stroke = items.filterIsInstance<ShapeStroke>().single()
            assertPoints(line.points, path.points.map { it.p })
            assertEquals(line.color, stroke.color.getValue(0))
            assertEquals(line.width, stroke.width.getValue(0), 0.001f)
        }
        assertEquals(Color.RED, secondLine.color)

        val intent = shadowOf(activity).nextStartedActivity
        // Only the suffix of the action is checked.
        assertTrue(intent.action!!.endsWith("CREATE_STICKER_PACK"))
        // The sticker is shared as one content URI under the com.renrovan.provider authority, and
        // its last segment is the .tgs file name.
        val uri = intent.getParcelableArrayListExtra<Uri>(android.content.Intent.EXTRA_STREAM)!!.single()
        assertEquals("content", uri.scheme)
        assertEquals("com.renrovan.provider", uri.authority)
        assertEquals(tgs.name, uri.lastPathSegment)
        // The app that takes the intent is granted read access to the file.
        assertTrue(intent.flags and android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Grant flags on an intent cover its data and ClipData URIs but not extras, so the same
        // URI must also be the first ClipData item.
        assertEquals(uri, intent.clipData!!.getItemAt(0).uri)
    }
}
