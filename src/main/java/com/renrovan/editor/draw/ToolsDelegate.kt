/*
 * Holds a readable and writable line color and line width.
 */
package com.renrovan.editor.draw

interface ToolsDelegate {

    var lineColor: Int

    var lineWidth: Float

}
