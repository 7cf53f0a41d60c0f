/*
 * Tracks the editor's view state, where setting theme, zoom or pointView to a different value
 * calls the delegate's onInvalidate. onLayout sizes the view bound, makes the artboard a
 * size-by-size square and works out the smallest zoom at which the artboard plus padding on each
 * side fills the display width. Zoom starts unsettled at -1 and takes that minimum on first
 * layout. Whenever zoom falls below the minimum, it is raised to it and the pan point is reset.
 */
package com.renrovan.editor.state

import android.graphics.PointF
import android.graphics.RectF
import android.view.View
import com.renrovan.editor.delegate.LayoutDelegate
import com.renrovan.editor.delegate.ViewDelegate
import com.renrovan.extension.displayWidth
import com.theme.Theme

data class EditorState(val invalidateDelegate: ViewDelegate) : LayoutDelegate {

    companion object {
        //relative point view
        const val x_default = 0F
        const val y_default = 0F
        const val zoom_unsettled = -1f
    }

    var theme: Theme = Theme.LightTheme()
        set(value) {
            if (field != value) {
                field = value
                invalidateDelegate.onInvalidate()
            }
        }

    var zoom: Float = zoom_unsettled
        set(value) {
            if (field != value) {
                field = value
                invalidateDelegate.onInvalidate()
            }
        }

    var pointView: PointF = PointF(x_default, y_default)
        set(value) {
            if (field != value) {
                field = value
                invalidateDelegate.onInvalidate()
            }
        }

    val bound = RectF()
    val artboardState = ArtboardState()
    /**
     * This is the same RectF as artboardState.bound, so the set call in onLayout updates both.
     */
    val artboardBound: RectF = artboardState.bound
    val offset = PointF()
    var zoomMin = zoom_unsettled

    // Read afresh each time, so it turns true once onLayout has settled zoom and sized the bound
    val ready: Boolean
        get() = zoom != zoom_unsettled && !bound.isEmpty

    override fun onLayout(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        bound.left = 0f
        bound.top = 0f
        bound.right = (right - left).toFloat()
        bound.bottom = (bottom - top).toFloat()
        artboardBound.set(0f, 0f, artboardState.size, artboardState.size)

        // Example: a 1080 px display, padding of 48 px and size 512 give (1080 - 96) / 512 ≈ 1.92,
        // so offset becomes 48 / 1.92 = 25 artboard units.
        val zoomMin = (view.context.displayWidth - artboardState.padding * 2) / artboardBound.width()
        val offsetX = artboardState.padding / zoomMin
        val offsetY = artboardState.padding / zoomMin

        offset.set(offsetX, offsetY)
        this.zoomMin = zoomMin

        if (zoom == zoom_unsettled)
            zoom = zoomMin

        if (zoom < this.zoomMin) {
            zoom = this.zoomMin
            pointView.set(x_default, y_default)
        }
    }

}
