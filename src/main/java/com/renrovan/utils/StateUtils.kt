package com.renrovan.utils

import android.content.res.ColorStateList

object StateUtils {

    /**
     * The selected colour while state_selected is set, the normal one otherwise.
     */
    fun stateSelected(normal: Int, selected: Int) = ColorStateList(
        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
        intArrayOf(selected, normal)
    )
}
