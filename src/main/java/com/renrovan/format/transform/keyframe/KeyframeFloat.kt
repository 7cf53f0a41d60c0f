/*
 * Keyframe holding a single float value at a given time.
 */
package com.renrovan.format.transform.keyframe

class KeyframeFloat(time: Int, value: Float) : Keyframe<Float>(time, value)
