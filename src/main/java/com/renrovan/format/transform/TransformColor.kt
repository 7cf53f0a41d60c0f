/*
 * Keyframed color value; a static color becomes a single keyframe at time 0.
 */
package com.renrovan.format.transform

import com.renrovan.format.transform.keyframe.KeyframeColor

class TransformColor : Transform<KeyframeColor, Int> {
    constructor(keyFrames: List<KeyframeColor>) : super(keyFrames)
    constructor(staticValue: Int) : super(listOf(KeyframeColor(0, staticValue)))
}
