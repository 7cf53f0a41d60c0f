/*
 * Base ConstraintLayout that works as a Material bottom sheet. On attach it gets its
 * BottomSheetBehavior, makes it hideable with zero peek height and registers a callback, and on
 * detach it removes that callback. Slide offsets from the callback set the visibility and alpha of
 * an optional dim view. State changes go to onCollapsed and onExpanded, which fire the close and
 * open listeners. Until the view is attached, expand and collapse do nothing and isExpanded
 * returns false.
 */
package com.renrovan.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.renrovan.extension.gone
import com.renrovan.extension.show

abstract class BottomSheetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    protected var bottomSheetBehavior: BottomSheetBehavior<BottomSheetView>? = null
    var openListener: (() -> Unit)? = null
    var closeListener: (() -> Unit)? = null
    var dim: View? = null
    /**
     * Last slide offset seen. It stays -1 until the first slide, so calling initDim before any
     * slide hides the dim.
     */
    var offset = -1f

    private val behaviorListener = object : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            changeDim(slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                // Hidden counts as closed as well, so closeListener fires for both states.
                STATE_COLLAPSED, STATE_HIDDEN -> this@BottomSheetView.onCollapsed()
                STATE_EXPANDED -> this@BottomSheetView.onExpanded()
            }
        }
    }

    init {
        // A clickable view consumes the touches that land on the sheet, so they do not reach views
        // behind it.
        this.isClickable = true
    }

    fun initDim(dim: View) {
        this.dim = dim
        // Applies the last known offset so a dim attached mid-slide matches the sheet at once.
        changeDim(offset)
    }

    private fun changeDim(offset: Float) {
        this.offset = offset
        // Example: offset 0.4 shows the dim at alpha 0.4, while any offset at or below 0 (the
        // collapsed-to-hidden range) hides it.
        when {
            dim == null -> {
            }
            offset <= 0 -> {
                dim!!.gone()
                dim!!.alpha = 0f
            }
            offset == 1f -> {
                dim!!.alpha = 1f
                dim!!.show()
            }
            else -> {
                dim!!.show()
                dim!!.alpha = offset
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // from throws unless this view is a CoordinatorLayout child whose layout params carry a
        // BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(this)
        // With peek 0, the collapsed state shows nothing, the same as hidden.
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.isHideable = true
        bottomSheetBehavior?.addBottomSheetCallback(behaviorListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bottomSheetBehavior?.removeBottomSheetCallback(behaviorListener)
        bottomSheetBehavior = null
    }

    open fun onCollapsed() {
        closeListener?.invoke()
    }

    open fun onExpanded() {
        openListener?.invoke()
    }

    open fun expand() {
        bottomSheetBehavior?.state = STATE_EXPANDED
    }

    open fun collapse() {
        bottomSheetBehavior?.state = STATE_COLLAPSED
    }

    fun isExpanded() = bottomSheetBehavior?.state == STATE_EXPANDED
}
