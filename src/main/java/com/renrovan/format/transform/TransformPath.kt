/*
 * Keyframed Bezier shape that can be turned into a drawable Android Path.
 */
package com.renrovan.format.transform

import android.graphics.Path
import com.renrovan.format.transform.keyframe.KeyframePath
import com.renrovan.format.transform.values.BezierPath

class TransformPath : Transform<KeyframePath, BezierPath> {
    constructor(keyFrames: List<KeyframePath>) : super(keyFrames)
    constructor(staticValue: BezierPath) : super(listOf(KeyframePath(0, staticValue)))

    fun getPath(t: Int): Path {
        val path = Path()
        BezierPath.getPath(path, getValue(t).curveData())
        // Even-odd fill lets overlapping or nested contours cut holes instead of filling solid.
        path.fillType = Path.FillType.EVEN_ODD
        return path
    }
}
