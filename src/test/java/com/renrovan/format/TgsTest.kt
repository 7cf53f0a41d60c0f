/*
 * Checks three things: that Tgs loads a Lottie composition from a raw resource and the editor
 * draws it; that LayerTemp lines saved as Lottie JSON parse back with their order, points,
 * colours, and round caps and joins; and that ShapeStroke takes its cap and join from the lc and
 * lj keys. Drawing is checked through RecordingCanvas, which keeps copies of the rects, ovals and
 * path paints it receives.
 */
package com.renrovan.format

import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import com.renrovan.MainActivity
import com.renrovan.R
import com.renrovan.RecordingCanvas
import com.renrovan.format.shape.LineCap
import com.renrovan.format.shape.LineJoin
import com.renrovan.format.shape.ShapeGroup
import com.renrovan.format.shape.ShapePath
import com.renrovan.format.shape.ShapeStroke
import com.renrovan.format.temp.LayerTemp
import com.renrovan.format.utils.ColorUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TgsTest {

    private val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun rawCompositionIsParsedAndDrawnOnTheArtboard() {
        // test6 is expected to hold one layer with three shapes: the rect, the ellipse and the
        // path checked below.
        val composition = Tgs.getComposition(activity, R.raw.test6)
        assertEquals(1, composition.layers.size)
        assertEquals(3, composition.layers.single().shapes.size)

        activity.editor.composition = composition
        val drawn = RecordingCanvas().also { activity.editor.draw(it) }

        // The artboard, then each figure around its position: the rect filled red, the ellipse
        // stroked green 8 wide, the path stroked blue 12 wide.
        assertEquals(listOf(RectF(0f, 0f, 512f, 512f), RectF(-96f, -64f, 96f, 64f)), drawn.rects.map { it.first })
        // The first rect is the 512 by 512 artboard in white. The second, red one is 192 by 128,
        // centred on the origin.
        assertEquals(listOf(Color.WHITE, Color.RED), drawn.rects.map { it.second.color })
        assertEquals(Paint.Style.FILL, drawn.rects[1].second.style)
        assertEquals(RectF(-80f, -60f, 80f, 60f), drawn.ovals.single().first)
        val green = ColorUtils.valueOf(0f, 0.6f, 0f, 1f)
        // Ovals come before paths in the joined list, so the first paint is the ellipse's and the
        // second the path's.
        assertEquals(listOf(green, Color.BLUE), (drawn.ovals.map { it.second } + drawn.paths).map { it.color })
        assertEquals(listOf(8f, 12f), (drawn.ovals.map { it.second } + drawn.paths).map { it.strokeWidth })
        assertEquals(Paint.Style.STROKE, drawn.paths.single().style)
    }

    @Test
    fun savedLinesReadBackInDrawingOrderAndEmptyLayersStillParse() {
        val layer = LayerTemp()
        // The first line gets a start and one move; the second gets only a start point.
        layer.startLine(PointF(1f, 2f), Color.BLACK, 3f)
        layer.move(PointF(4f, 5f))
        layer.end()
        layer.startLine(PointF(6f, 7f), Color.GREEN, 8f)
        layer.end()

        val shapes = Composition.parse(JSONObject(Tgs.saveCompositionLottie(activity, listOf(layer)).readText()))
            .layers.single().shapes
        // Each line becomes its own ShapeGroup in drawing order. Inside a group, the path is item
        // 0 and the stroke is item 1.
        val firstPoints = ((shapes[0] as ShapeGroup).items[0] as ShapePath).path.getValue(0).points
        assertEquals(listOf(PointF(1f, 2f), PointF(4f, 5f)), firstPoints.map { it.p })
        val lastStroke = (shapes[1] as ShapeGroup).items[1] as ShapeStroke
        assertEquals(Color.GREEN, lastStroke.color.getValue(0))
        assertEquals(LineCap.Round, lastStroke.lineCap)
        assertEquals(LineJoin.Round, lastStroke.lineJoin)

        // An empty list and two layers without lines both still parse, giving one layer per input
        // and the default sticker width.
        for (layers in listOf(listOf(), listOf(LayerTemp(), LayerTemp()))) {
            val composition = Composition.parse(JSONObject(Tgs.saveCompositionLottie(activity, layers).readText()))
            assertEquals(layers.size, composition.layers.size)
            assertEquals(Composition.DEFAULT_STICKER_WIDTH, composition.width)
        }
    }

    @Test
    fun strokeReadsCapAndJoinFromTheirOwnKeys() {
        val stroke = ShapeStroke.parse(JSONObject(
            """{"c":{"a":0,"k":[0,0,0,1]},"o":{"a":0,"k":100},"w":{"a":0,"k":2},"ml":4,"lc":1,"lj":3}"""))

        // lc 1 gives Butt because LineCap.parse subtracts one: 1 - 1 = 0, the first entry.
        assertEquals(LineCap.Butt, stroke.lineCap)
        assertEquals(LineJoin.Bevel, stroke.lineJoin)
    }
}
