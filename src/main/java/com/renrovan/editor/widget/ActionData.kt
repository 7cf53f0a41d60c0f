/*
 * Couples an action with whether its row shows as selected.
 */
package com.renrovan.editor.widget

data class ActionData(
    val isSelected: Boolean,
    val action: Action
)
