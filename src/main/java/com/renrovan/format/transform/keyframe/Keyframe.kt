/*
 * Base for timed keyframes, pairing an integer time with a typed value.
 */
package com.renrovan.format.transform.keyframe

abstract class Keyframe<T>(val time: Int, val value: T)
