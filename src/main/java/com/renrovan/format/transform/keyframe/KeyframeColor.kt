/*
 * Keyframe holding a packed ARGB color integer at a given time.
 */
package com.renrovan.format.transform.keyframe

import androidx.annotation.ColorInt

class KeyframeColor(time: Int, @ColorInt color: Int) : Keyframe<Int>(time, color)
