/*
 * Keyframed position value; the single-value constructor wraps a static point as one keyframe at
 * time 0.
 */
package com.renrovan.format.transform

import android.graphics.PointF
import com.renrovan.format.transform.keyframe.KeyframePoint

class TransformPoint : Transform<KeyframePoint, PointF> {

    constructor(keyFrames: List<KeyframePoint>) : super(keyFrames)

    constructor(staticValue: PointF) : super(listOf(KeyframePoint(0, staticValue)))
}
