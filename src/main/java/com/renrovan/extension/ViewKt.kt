/*
 * Small View and Canvas helpers. They cover clip-out drawing with a branch by API level, resolving
 * a measure spec against a content size, a one-shot callback after the first non-empty layout,
 * bounds shifted by translation, single-margin setters, and null-tolerant visibility toggles.
 */
@file:JvmName("ViewKt")

package com.renrovan.extension

import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.Region
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.math.min

/**
 * Clips out the given rect, falling back to Region.Op.DIFFERENCE before Oreo.
 */
inline fun Canvas.clipSupport(rect: RectF) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.clipOutRect(rect)
    } else {
        @Suppress("DEPRECATION")
        this.clipRect(rect, Region.Op.DIFFERENCE)
    }
}

inline fun Canvas.clipSupport(left: Float, top: Float, right: Float, bottom: Float) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.clipOutRect(left, top, right, bottom)
    } else {
        @Suppress("DEPRECATION")
        this.clipRect(left, top, right, bottom, Region.Op.DIFFERENCE)
    }
}

/**
 * Content 200 against AT_MOST 150 gives 150, against EXACTLY 150 gives 150 regardless of content,
 * and against UNSPECIFIED gives 200.
 */
fun reconcileSize(contentSize: Int, measureSpec: Int) = when (View.MeasureSpec.getMode(measureSpec)) {
    View.MeasureSpec.EXACTLY -> View.MeasureSpec.getSize(measureSpec)
    View.MeasureSpec.AT_MOST -> min(contentSize, View.MeasureSpec.getSize(measureSpec))
    View.MeasureSpec.UNSPECIFIED -> contentSize
    else -> contentSize
}

/**
 * The listener stays registered through layout passes while either measured dimension is 0, and it
 * fires f on the first pass where both are positive.
 */
inline fun View.afterMeasured(crossinline f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // Unregistered before f runs, so a layout that f itself triggers cannot invoke it
                // again.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

/**
 * Fills rect in parent coordinates shifted by translation; scale and rotation are not applied.
 */
inline fun View.getBounds(rect: RectF) {
    rect.top = this.top + this.translationY
    rect.bottom = this.bottom + this.translationY
    rect.left = this.left + this.translationX
    rect.right = this.right + this.translationX
}

inline val View.boundLeft get() = this.left + this.translationX
inline val View.boundRight get() = this.right + this.translationX
inline val View.boundTop get() = this.top + this.translationY
inline val View.boundBottom get() = this.bottom + this.translationY

internal fun View.setMarginTop(value: Int) {
    // Throws if the current layout params are not MarginLayoutParams. Assigning them back makes
    // the view request a layout so the new margin takes effect.
    val layoutParam = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParam.topMargin = value
    this.layoutParams = layoutParam
}

internal fun View.setMarginStart(value: Int) {
    val layoutParam = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParam.marginStart = value
    this.layoutParams = layoutParam
}

internal fun View.setMarginEnd(value: Int) {
    val layoutParam = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParam.marginEnd = value
    this.layoutParams = layoutParam
}

/**
 * On a null receiver this does nothing.
 */
fun View?.show() {
    this?.visibility = View.VISIBLE
}

inline fun View?.gone() {
    this?.visibility = View.GONE
}
