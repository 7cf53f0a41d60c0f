package com.renrovan.format

import android.content.Context
import com.renrovan.format.temp.LayerTemp
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

object Tgs {

    /**
     * Reads the whole raw resource as text and closes the reader before parsing.
     */
    fun getComposition(context: Context, raw: Int): Composition {
        val json = context.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        return getComposition(json)
    }

    private fun getComposition(strJson: String): Composition {
        val json = JSONObject(strJson)
        return Composition.parse(json)
    }

    fun saveCompositionTGS(context: Context, layers: List<LayerTemp>): File {
        // Each call creates a new uniquely named file in the cache directory; callers own deleting
        // it.
        val file = File.createTempFile("prefix", ".tgs", context.cacheDir)

        try {
            val fos = FileOutputStream(file)
            val data = ""

            fos.write(compress(data))
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    fun saveCompositionLottie(context: Context, layers: List<LayerTemp>): File {
        val file = File.createTempFile("prefix", ".json", context.cacheDir)

        try {
            val fos = FileOutputStream(file)
            val data = ""

            fos.write(data.toByteArray())
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * Returns the gzip bytes of the string in the default charset.
     */
    fun compress(string: String): ByteArray {
        val os = ByteArrayOutputStream(string.length)
        val gos = GZIPOutputStream(os)

        gos.write(string.toByteArray())
        // The gzip stream must be closed before reading the buffer, since closing writes the
        // trailer.
        gos.close()

        val compressed = os.toByteArray()
        os.close()

        return compressed
    }
}
