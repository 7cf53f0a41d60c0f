/*
 * Converts dp and sp values to pixels using the system display metrics, reads dimensions and
 * display metrics from a Context, and offers a step that eases one value toward another.
 */
@file:JvmName("DimenKt")

package com.renrovan.extension

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import kotlin.math.ceil
import kotlin.math.round
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 * Goes through Float.dp, which rounds up, and then truncates; at density 2.625, 120 gives 315.
 */
val Int.dp get() = this.toFloat().dp.toInt()

val Int.sp get() = this.toFloat().sp.toInt()

/**
 * Resources.getSystem() ignores any per-context configuration. ceil rounds fractional pixels up,
 * so 2f at density 2.625 gives 5.25 and then 6.
 */
val Float.dp
    get() = ceil(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics
        )
    )

val Float.sp
    get() = ceil(
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, this, Resources.getSystem().displayMetrics
        )
    )

/**
 * Moves this value toward compareWith by 1/scaleFactor of the gap, but only when their ratio
 * exceeds allowedDiff. For example, this 10, compareWith 30, allowedDiff 2, scaleFactor 4: 30/10 =
 * 3 > 2, the gap is 20, and the result is 10 + 5 = 15. A ratio within the limit returns the value
 * unchanged, and a scaleFactor of 0 returns early before any division.
 */
fun Float.softTransition(compareWith: Float, allowedDiff: Float, scaleFactor: Float): Float {
    if (scaleFactor == 0f)
        return this
    var transform = this
    if (compareWith > transform && (compareWith / transform) > allowedDiff)
        transform += (transform.coerceAtLeast(compareWith) -
                transform.coerceAtMost(compareWith)) / scaleFactor
    else if (transform > compareWith && (transform / compareWith) > allowedDiff)
        transform -= (transform.coerceAtLeast(compareWith) -
                transform.coerceAtMost(compareWith)) / scaleFactor
    return transform
}

fun Context.dimen(id: Int) = ceil(this.resources.getDimension(id))

/**
 * round already yields a whole number, so ceil leaves it alone; 10.4 becomes 10 here, while dimen
 * would give 11.
 */
fun Context.dimenInt(id: Int) = ceil(round(resources.getDimension(id))).toInt()

val Context.displayWidth: Int
    get() =
        this.resources.displayMetrics.widthPixels

val Context.displayHeight: Int
    get() =
        this.resources.displayMetrics.heightPixels

val Context.dpi: Int
    get() = this.resources.displayMetrics.densityDpi

val Context.density: Float
    get() = this.resources.displayMetrics.density
