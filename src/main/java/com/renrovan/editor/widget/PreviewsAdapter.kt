/*
 * Shows a list of LayerTemp models as PreviewView items in a RecyclerView and marks one of them as
 * selected. The base adapter receives the list and the starting index. Each holder gets its layer
 * through bind and shows the selection flag through setSelected.
 */
package com.renrovan.editor.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renrovan.R
import com.renrovan.adapter.SelectBaseRecyclerViewAdapter
import com.renrovan.format.temp.LayerTemp

internal class PreviewsAdapter(
    context: Context,
    models: List<LayerTemp>,
    selected: Int = 0
) : SelectBaseRecyclerViewAdapter<LayerTemp, PreviewsAdapter.ViewHolder>(selected) {

    private val inflater = LayoutInflater.from(context)

    init {
        this.models = models
    }

    /**
     * Rebinds every row, so the old selection's outline is cleared along with the new one being
     * drawn; the index is not range-checked here.
     */
    fun setSelectedLayer(index: Int) {
        selected = index
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.layout_item_preview, parent, false))
    }

    override fun bind(holder: ViewHolder, model: LayerTemp) {
        holder.setLayer(model)
    }

    override fun setSelected(holder: ViewHolder, isSelected: Boolean) {
        holder.preview.run {
            this.isSelected = isSelected
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Looked up once per holder, so the layout_item_preview layout must contain a PreviewView
         * with the id preview.
         */
        val preview = view.findViewById<PreviewView>(R.id.preview)

        fun setLayer(layer: LayerTemp) {
            preview.layer = layer
        }
    }
}
