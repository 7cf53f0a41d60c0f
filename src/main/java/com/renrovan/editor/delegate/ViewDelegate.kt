/*
 * Gives drawers the current Theme and a way to request a redraw.
 */
package com.renrovan.editor.delegate

import com.theme.Theme

interface ViewDelegate {

    val theme: Theme

    fun onInvalidate()

}
