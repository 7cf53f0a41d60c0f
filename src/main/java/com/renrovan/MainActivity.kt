/*
 * Runs the sticker editor screen. It wires the tool buttons to the EditorView and the two bottom
 * sheets, and keeps the editor's current and previous layer in step with the selection in the
 * layers sheet. currentIndex, currentLayer and prevLayer change only in the chooseLayer callback
 * and the add-layer handler, and the delete handler reaches them through chooseLayer. The activity
 * is also the editor's ToolsDelegate: it supplies the palette color and the width from the brush
 * width view. Export writes all layer models as TGS and Lottie files and shares the TGS one.
 */
package com.renrovan

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.renrovan.bottom.ColorBottomSheetView
import com.renrovan.bottom.PreviewsBottomSheetView
import com.renrovan.editor.EditorView
import com.renrovan.editor.ShareSticker
import com.renrovan.editor.draw.BrushWidthView
import com.renrovan.editor.draw.ToolsDelegate
import com.renrovan.editor.widget.CircleActionButton
import com.renrovan.format.Tgs
import com.renrovan.format.temp.LayerTemp
import com.renrovan.logger.MyLog
import com.renrovan.palette.ColorPickerView
import com.theme.ThemeController

class MainActivity : AppCompatActivity(), ToolsDelegate {

    /**
     * Each view is looked up on first access and then cached, so none may be touched before
     * setContentView in onCreate.
     */
    val editor by lazy { findViewById<EditorView>(R.id.editor) }
    val brushWidth by lazy { findViewById<BrushWidthView>(R.id.brushWidth) }
    val colorBottom by lazy { findViewById<ColorBottomSheetView>(R.id.colorBottom) }
    val colorPicker by lazy { findViewById<ColorPickerView>(R.id.color) }
    val layersBottom by lazy { findViewById<PreviewsBottomSheetView>(R.id.layersBottom) }

    var currentLayer: LayerTemp = LayerTemp()
    var prevLayer: LayerTemp? = null

    var currentIndex = 0

    override var lineColor: Int = Color.BLACK
    /**
     * The width always comes live from the brush width view, and assignments through the delegate
     * are dropped.
     */
    override var lineWidth: Float
        get() = brushWidth.brushWidth
        set(_) {}



    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeController.applyTransparent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<CircleActionButton>(R.id.actionClearLayer).setOnClickListener { editor.clean() }
        findViewById<CircleActionButton>(R.id.actionUndo).setOnClickListener { editor.undo() }
        findViewById<CircleActionButton>(R.id.actionPalette).setOnClickListener {
            colorBottom.expand()
        }
        findViewById<CircleActionButton>(R.id.actionDeleteLayer).setOnClickListener {
            layersBottom.remove(currentIndex)
            // The layer now at currentIndex, or the last one past the end, becomes current as if picked.
            val models = layersBottom.models()
            // For example, with three layers and currentIndex 2, the index stays 2 if three remain
            // after the removal, and becomes 1 if only two remain.
            val index = minOf(currentIndex, models.lastIndex)
            layersBottom.setSelected(index)
            layersBottom.chooseLayer?.invoke(index, models.getOrNull(index - 1), models[index])
        }
        findViewById<View>(R.id.apply).setOnClickListener {
            colorBottom.collapse()
        }



        // The new layer is inserted at currentIndex, so it lands before the current one; selection
        // then moves to currentIndex + 1, which is still the previously current layer after the
        // shift, and the new layer becomes its previous one.
        findViewById<View>(R.id.actionPlus).setOnClickListener {
            // Worked case: with models [A] and currentIndex 0, the list becomes [N, A], selection
            // and currentIndex move to 1, and A stays current with N as its previous layer.
            val layer = LayerTemp()
            val list = layersBottom.models().toMutableList()
            list.add(currentIndex, layer)
            prevLayer = layer
            editor.previousLayer = layer
            layersBottom.setSelected(currentIndex + 1)
            currentIndex++
            layersBottom.setModels(list)
        }
        findViewById<View>(R.id.actionLayers).setOnClickListener {
            layersBottom.expand()
        }
        findViewById<View>(R.id.createSticker).setOnClickListener {
            // Both formats are built from the same model list, but only the TGS path is shared.
            val tgsPath = Tgs.saveCompositionTGS(this, layersBottom.models())
            MyLog.e(tgsPath)
            val lottiePath = Tgs.saveCompositionLottie(this, layersBottom.models())
            MyLog.e(lottiePath)
            ShareSticker.export(this, tgsPath)
        }
        // This callback is the single place where currentLayer is set, and it feeds both layers
        // straight into the editor.
        layersBottom.chooseLayer = {
                index, previous, current ->
            currentIndex = index
            prevLayer = previous
            currentLayer = current
            editor.previousLayer = previous
            editor.layer = current
        }
        // The sheet starts with the one initial layer, which is shown in the editor at index 0.
        layersBottom.setModels(listOf(currentLayer))
        editor.layer = currentLayer
        colorPicker.setDelegate(object : ColorPickerView.ColorPickerDelegate {
            // lineColor is what the editor reads through ToolsDelegate, and the brush preview
            // circle takes the same color.
            override fun onColorChange(color: Int) {
                lineColor = color
                brushWidth.circleColor = color
            }
        })
        editor.toolsDelegate = this

    }

    private fun testCompositionMode() {
        // Loads a composition from a raw resource and hands it to the editor instead of layers.
        val composition = Tgs.getComposition(this, R.raw.test6)
        MyLog.e(composition.toString())
        editor.composition = composition
    }
}
