/*
 * A callback that receives a view together with its layout bounds.
 */
package com.renrovan.editor.delegate

import android.view.View

interface LayoutDelegate {

    fun onLayout(view: View, left: Int, top: Int, right: Int, bottom: Int)

}
