/*
 * Both functions pass the context, attribute array and index straight to MaterialResources and
 * return its result unchanged, which may be null.
 */
package com.renrovan.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import com.google.android.material.resources.MaterialResources

/**
 * Reads a colour state list or drawable attribute through Material's resource helpers.
 */
object MaterialCompat {

    fun getColorStateList(context: Context, attributes: TypedArray, index: Int): ColorStateList? =
        MaterialResources.getColorStateList(context, attributes, index)

    fun getDrawable(context: Context, attributes: TypedArray, index: Int): Drawable? =
        MaterialResources.getDrawable(context, attributes, index)
}
