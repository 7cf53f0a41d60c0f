/*
 * Keyframe whose value is a two-dimensional PointF at a given time.
 */
package com.renrovan.format.transform.keyframe

import android.graphics.PointF

class KeyframePoint(time: Int, value: PointF) : Keyframe<PointF>(time, value)
