/*
 * Seven named kinds of keyframe value, from plain floats to paths.
 */
package com.renrovan.format.transform.keyframe

enum class KeyframeType {
    Float,
    Point,
    Scale,
    Rotation,
    Opacity,
    Color,
    Path
}
