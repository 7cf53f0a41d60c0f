package com.renrovan.format.transform

import com.renrovan.format.transform.keyframe.KeyframeFloat

class TransformFloat : Transform<KeyframeFloat, Float> {
    constructor(keyFrames: List<KeyframeFloat>) : super(keyFrames)
    constructor(staticValue: Float) : super(listOf(KeyframeFloat(0, staticValue)))

    // Maps an opacity percentage (0-100) to a paint alpha (0-255), rounded
    fun getOpacityPaint(t: Int): Int {
        // Adding 0.5 before truncating rounds to the nearest value, e.g. 50% gives 127.5 + 0.5 =
        // 128.
        return (getValue(t) / 100f * 255 + 0.5f).toInt()
    }
}
