/*
 * Marker interface with no members, implemented here by the ellipse and path shapes.
 */
package com.renrovan.format.shape

interface ShapeFigure
