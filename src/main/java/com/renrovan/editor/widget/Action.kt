/*
 * Pairs an icon resource id with a text resource id.
 */
package com.renrovan.editor.widget

data class Action(
    val icon: Int,
    val text: Int
)
