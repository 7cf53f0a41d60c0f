/*
 * Bottom sheet that lists layer previews in a PreviewList and forwards selection. When the adapter
 * reports a tapped layer, the sheet passes its index and the layer before it to chooseLayer. The
 * layer before is null for the first layer. The layer list lives in the adapter, and models,
 * setModels and remove read or replace it there.
 */
package com.renrovan.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.renrovan.R
import com.renrovan.editor.widget.PreviewList
import com.renrovan.format.temp.LayerTemp

class PreviewsBottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BottomSheetView(context, attrs, defStyleAttr) {

    var chooseLayer: ((Int , LayerTemp?, LayerTemp) -> Unit)? = null

    val previews by lazy { findViewById<PreviewList>(R.id.layers) }

    init {
        inflate(context, R.layout.layout_layers_bottom, this)
        findViewById<PreviewList>(R.id.layers)!!.previewsAdapter.listener = { layer ->
            val models = models()
            val index = models.indexOf(layer)
            val prev = if (index > 0) models[index - 1] else null
            chooseLayer?.invoke(index, prev, layer)
        }
        findViewById<View>(R.id.close)!!.setOnClickListener { collapse() }
    }

    fun setSelected(index: Int) {
        previews.previewsAdapter.setSelectedLayer(index)
    }

    /**
     * Throws if the adapter has no models yet, so setModels must come first.
     */
    fun models(): List<LayerTemp> = previews.previewsAdapter.models!!

    fun setModels(models: List<LayerTemp>) {
        previews.previewsAdapter.models = models
    }

    fun remove(index: Int) {
        val mutableList = models().toMutableList()
        // Never removes the only remaining layer. The new list is assigned in either case.
        if (mutableList.size > 1) {
            mutableList.removeAt(index)
        }
        previews.previewsAdapter.models = mutableList
    }
}
