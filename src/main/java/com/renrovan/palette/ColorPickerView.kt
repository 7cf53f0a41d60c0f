/*
 * Shows ten fixed colours in a horizontal list and passes the colour of a tapped entry to the
 * delegate most recently set. Every entry is created with the Setted status.
 */
package com.renrovan.palette

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists a fixed palette, black first, and hands the picked colour to the delegate.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : RecyclerView(context, attrs, defStyleAttrs) {

    interface ColorPickerDelegate {
        fun onColorChange(color: Int)
    }

    /**
     * Null until setDelegate is called; a tap before then reaches no one.
     */
    private var delegate: ColorPickerDelegate? = null

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        val palette = listOf(
            Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800.toInt(),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
        )
        // Entries keep the palette's order, so an adapter position is an index into this list: for
        // example, position 3 is Color.RED.
        adapter = ColorAdapter(palette.map { ColorPalette(it, ColorStatus.Setted) }).also {
            it.listener = { colorPalette -> delegate?.onColorChange(colorPalette.color) }
        }
    }

    fun setDelegate(delegate: ColorPickerDelegate) {
        this.delegate = delegate
    }
}
