/*
 * Keyframe whose value is a BezierPath shape at a given time.
 */
package com.renrovan.format.transform.keyframe

import com.renrovan.format.transform.values.BezierPath

class KeyframePath(time: Int, bezierPath: BezierPath) : Keyframe<BezierPath>(time, bezierPath)
