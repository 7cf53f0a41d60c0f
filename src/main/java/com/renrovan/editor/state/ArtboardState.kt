/*
 * Holds the artboard's bound, its square side length and dp-scaled padding.
 */
package com.renrovan.editor.state

import android.graphics.RectF
import com.renrovan.extension.dp

data class ArtboardState (
    val bound: RectF = RectF(),
    val size: Float = 512f,
    val padding: Float = 24f.dp
)
