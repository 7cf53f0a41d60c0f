/*
 * Adapts a list of ColorPalette entries to a RecyclerView, with one ColorPaletteView per item. The
 * overridden bind and setSelected hooks push the model and the selection flag into the view.
 * Selection starts at the given index, 0 by default.
 */
package com.renrovan.palette

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renrovan.adapter.SelectBaseRecyclerViewAdapter

class ColorAdapter(
    models: List<ColorPalette>,
    selected: Int = 0
) : SelectBaseRecyclerViewAdapter<ColorPalette, ColorAdapter.ViewHolder>(selected) {

    init {
        this.models = models
    }

    class ViewHolder(val view: ColorPaletteView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val colorIndicatorView = ColorPaletteView(parent.context)
        return ViewHolder(colorIndicatorView)
    }

    override fun bind(holder: ViewHolder, model: ColorPalette) {
        holder.view.colorPalette = model
    }

    override fun setSelected(holder: ViewHolder, isSelected: Boolean) {
        // Setting isSelected on the view changes its drawable state, which the
        // ColorPaletteDrawable in its background reads to show or hide its outline.
        holder.view.isSelected = isSelected
    }
}
