/*
 * Marker interface with no members, implemented here by fill and gradient paints.
 */
package com.renrovan.format.shape

interface ShapePaint
