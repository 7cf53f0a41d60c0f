/*
 * Reads Lottie JSON into a Composition and builds Lottie JSON from drawn layers. Reading takes a
 * raw resource's text through Composition.parse. Writing goes from either save method to toLottie,
 * which uses lineGroup and static for each line. The text is then written as-is to a .json temp
 * file, or gzipped by compress into a .tgs file. The object holds no state.
 */
package com.renrovan.format

import android.content.Context
import com.renrovan.format.shape.LineCap
import com.renrovan.format.shape.LineJoin
import com.renrovan.format.shape.ShapeType
import com.renrovan.format.temp.LayerTemp
import com.renrovan.format.temp.Line
import com.renrovan.format.utils.ColorUtils
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

object Tgs {

    /**
     * Reads the whole resource as text. Malformed JSON throws from the JSONObject constructor,
     * since nothing here catches it.
     */
    fun getComposition(context: Context, raw: Int): Composition {
        val json = context.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        return getComposition(json)
    }

    private fun getComposition(strJson: String): Composition {
        val json = JSONObject(strJson)
        return Composition.parse(json)
    }

    /**
     * If building or writing throws, the trace is printed and the same temp file is still
     * returned.
     */
    fun saveCompositionTGS(context: Context, layers: List<LayerTemp>): File {
        val file = File.createTempFile("prefix", ".tgs", context.cacheDir)

        try {
            val fos = FileOutputStream(file)
            val data = toLottie(layers)

            fos.write(compress(data))
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Like saveCompositionTGS, but it writes the JSON text uncompressed.
     */
    fun saveCompositionLottie(context: Context, layers: List<LayerTemp>): File {
        val file = File.createTempFile("prefix", ".json", context.cacheDir)

        try {
            val fos = FileOutputStream(file)
            val data = toLottie(layers)

            fos.write(data.toByteArray())
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * One composition on the 512-unit artboard: each layer, in list order, is a shape layer that
     * shows for its equal share of the frames, and each of its lines a group of an open path and
     * a round stroke. Lottie draws the first shape on top, so the last line drawn comes first.
     */
    private fun toLottie(layers: List<LayerTemp>): String {
        val inPoint = Common.DEFAULT_IN_POINT
        val outPoint = Common.DEFAULT_OUT_POINT
        val jsonLayers = JSONArray()
        // Layers split the time range in equal shares, multiplying before dividing. With in point
        // 0, out point 180 and three layers, they span 0–60, 60–120 and 120–180. "ind" starts at
        // 1, and "ks" is an identity transform.
        layers.forEachIndexed { index, layer ->
            jsonLayers.put(JSONObject()
                .put(Common.TYPE, LayerType.Shape.ordinal)
                .put(Common.NAME, Common.DEFAULT_NAME)
                .put(Common.TRIDIMENSIONAL, Common.DEFAULT_TRIDIMENSIONAL)
                .put("ind", index + 1)
                .put("sr", 1)
                .put("ao", 0)
                .put("bm", BlendMode.Normal.ordinal)
                .put("st", 0)
                .put(Common.IN_POINT, inPoint + (outPoint - inPoint) * index / layers.size)
                .put(Common.OUT_POINT, inPoint + (outPoint - inPoint) * (index + 1) / layers.size)
                .put("ks", JSONObject()
                    .put("a", static(JSONArray(listOf(0, 0))))
                    .put("p", static(JSONArray(listOf(0, 0))))
                    .put("s", static(JSONArray(listOf(100, 100))))
                    .put("r", static(0))
                    .put("o", static(100)))
                .put("shapes", JSONArray(layer.lines.asReversed().map { lineGroup(it) })))
        }
        return JSONObject()
            .put("tgs", Composition.DEFAULT_TGS_VERSION)
            .put("v", Composition.DEFAULT_BODYMOVIN_VERSION)
            .put("fr", Composition.DEFAULT_FRAMERATE)
            .put(Common.IN_POINT, inPoint)
            .put(Common.OUT_POINT, outPoint)
            .put("w", Composition.DEFAULT_STICKER_WIDTH)
            .put("h", Composition.DEFAULT_STICKER_HEIGHT)
            .put(Common.NAME, Common.DEFAULT_NAME)
            .put(Common.TRIDIMENSIONAL, Common.DEFAULT_TRIDIMENSIONAL)
            .put("assets", JSONArray())
            .put("layers", jsonLayers)
            .toString()
    }

    private fun lineGroup(line: Line): JSONObject {
        // Zero in and out tangents make every segment straight, so the line becomes a polyline
        // through its points.
        val tangents = JSONArray(line.points.map { JSONArray(listOf(0, 0)) })
        val path = JSONObject()
            .put("i", tangents)
            .put("o", tangents)
            .put("v", JSONArray(line.points.map { JSONArray(listOf(it.x, it.y)) }))
            .put("c", false)
        // Cap and join are written 1-based to match LineCap.parse and LineJoin.parse. Round has
        // ordinal 1, so 2 is written.
        val stroke = JSONObject()
            .put(Common.TYPE, ShapeType.Stroke.key)
            .put("c", static(JSONArray(ColorUtils.toArgb(line.color))))
            .put("o", static(100))
            .put("w", static(line.width))
            .put("lc", LineCap.Round.ordinal + 1)
            .put("lj", LineJoin.Round.ordinal + 1)
            .put("ml", 4)
        // Within the group's items, the path comes before the stroke that paints it.
        return JSONObject()
            .put(Common.TYPE, ShapeType.Group.key)
            .put("it", JSONArray()
                .put(JSONObject().put(Common.TYPE, ShapeType.Path.key).put("ks", static(path)))
                .put(stroke))
    }

    /**
     * Wraps a value as a non-animated property: "a" is 0 and the value goes under the keyframes
     * key.
     */
    private fun static(value: Any) = JSONObject().put("a", 0).put(Common.KEY_KEYFRAMES, value)

    fun compress(string: String): ByteArray {
        val os = ByteArrayOutputStream(string.length)
        val gos = GZIPOutputStream(os)

        gos.write(string.toByteArray())
        // Closing the stream finishes the gzip data and its trailer, which must happen before os
        // is read.
        gos.close()

        val compressed = os.toByteArray()
        os.close()

        return compressed
    }
}
