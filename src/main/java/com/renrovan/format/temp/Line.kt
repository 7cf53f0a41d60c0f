/*
 * Stores one stroke as both a point list and an Android Path, and makes it writable to a Parcel;
 * moveTo and lineTo append to both so the two stay in step.
 */
package com.renrovan.format.temp

import android.graphics.Color
import android.graphics.Path
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import com.renrovan.extension.dp

class Line(val color: Int = Color.BLACK, val width: Float = 1f.dp, val points: MutableList<PointF> = mutableListOf()) : Parcelable{
 /**
  * Built from the initial points: the first becomes a moveTo, each later one a lineTo.
  */
 val path: Path = toPath()

    private fun toPath(): Path {
        val path = Path()
        points.forEachIndexed { index, point ->
            if (index == 0) path.moveTo(point.x, point.y)
            else path.lineTo(point.x, point.y)
        }

        return path
    }

    fun moveTo(point: PointF) {
        points.add(point)
        path.moveTo(point.x, point.y)
    }

    fun moveTo(x: Float, y: Float) {
        points.add(PointF(x,y))
        path.moveTo(x, y)
    }

    fun lineTo(point: PointF) {
        points.add(point)
        path.lineTo(point.x, point.y)
    }

    fun lineTo(x: Float, y: Float) {
        points.add(PointF(x,y))
        path.lineTo(x, y)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(color)
        dest.writeFloat(width)
        // The Path is not written; reading back rebuilds it from points through the primary
        // constructor.
        dest.writeTypedList(points)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<Line> = object : Parcelable.Creator<Line> {
            override fun createFromParcel(source: Parcel): Line  = Line(source)
            override fun newArray(size: Int): Array<Line?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them.
     */
    constructor(source: Parcel): this(
        color = source.readInt(),
        width = source.readFloat(),
        points = source.createTypedArrayList(PointF.CREATOR)!!.toMutableList())
}
