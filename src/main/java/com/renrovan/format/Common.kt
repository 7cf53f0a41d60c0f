/*
 * Short JSON keys and fallback values shared by the Composition and Layer parsers, used when a key
 * is absent.
 */
package com.renrovan.format

object Common {
    const val TYPE = "ty"
    const val NAME = "nm"
    const val HIDDEN = "hd"
    const val TRIDIMENSIONAL = "ddd"

    const val OUT_POINT = "op"
    const val IN_POINT = "ip"

    const val KEY_KEYFRAMES = "k"

    const val DEFAULT_NAME = ""
    const val DEFAULT_HIDDEN = false
    const val DEFAULT_TRIDIMENSIONAL = 0
    const val DEFAULT_IN_POINT = 0
    const val DEFAULT_OUT_POINT = 179
}
