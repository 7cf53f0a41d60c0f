/*
 * Horizontal RecyclerView that creates its own PreviewsAdapter with an empty list and exposes it
 * internally so callers in the module can feed it.
 */
package com.renrovan.editor.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreviewList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : RecyclerView(context, attrs, defStyleAttrs) {

    internal val previewsAdapter: PreviewsAdapter

    init {
        previewsAdapter = PreviewsAdapter(context, listOf(), 0)

        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        // Tells RecyclerView that adapter content changes do not alter the list's own size.
        setHasFixedSize(true)
        adapter = previewsAdapter
    }

}
