/*
 * Declares an empty interface with no members for implementers to fulfil.
 */
package com.renrovan.animation

interface Animation {
}
