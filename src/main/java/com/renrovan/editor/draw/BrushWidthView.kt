/*
 * A vertical slider view for choosing brush width. A rounded backing holds a tapered track and a
 * circle marker whose height shows seek, a 0–1 value that brushWidth maps linearly onto 1–12 dp. A
 * touch that starts inside the padded track area drags seek; a release within MAX_TAP_TIME of the
 * press animates seek to the touched point instead. onLayout computes every bound, the scale
 * factor multi and the track path, so touches and drawing depend on it having run. seekListener
 * hears each change of seek, and seekPauseListener fires one second after a drag ends.
 */
package com.renrovan.editor.draw

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.core.view.ViewConfigurationCompat

import com.renrovan.extension.dp

class BrushWidthView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    /**
     * The setter clamps to [0, 1] and calls seekListener only when the clamped value differs from
     * the old one. For example, setting 1.4 while seek is already 1 gives no callback, though the
     * view still redraws.
     */
    var seek: Float = 0f// default seek.
        /* 0 -> 1 */
        set(value) {
            val seekPreValue = field
            field = value
            if (field > 1f) {
                field = 1f
            }
            if (field < 0) {
                field = 0f
            }
            if (seekPreValue != field)
                seekListener?.invoke(field)
            invalidate()
        }

    var seekListener: ((Float) -> Unit)? = null
    var seekPauseListener: (() -> Unit)? = null

    /************** ATTRIBUTE *************/
    // touch.
    private var startedSeekTime: Long = 0L
    private var startedSeek: Boolean = false

    private var startX = 0f
    private var startY = 0f

    // back
    private val backBound = RectF()
    private val touchBound = RectF()

    private var touchPadding = 12.dp
    private var backWidth: Int = 48.dp
    private var backHeight: Float = 168f.dp
    private var backColor: Int = Color.BLACK

    // progress.
    private var progressWidthBackground: Int = 15.dp
    private var progressHeightBackground: Int = 140.dp

    private val boundArcTop = RectF()
    private val boundArcBottom = RectF()
    private var progressTopRadius: Float = 0f
    private var progressBottomWidth: Int = 4.dp

    private var progressColor: Int = 0xFF7938CC.toInt()

    private var progressBound = RectF()
    private var progressPath = Path()

    // stop point.
    var circleColor: Int = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }
    private var circleRadius = 12f.dp
    private var circleBorderColor: Int = Color.WHITE
    private var circleBorderStrokeWidth = 2f.dp

    /**
     * A scale factor no greater than 1 that onLayout applies to the backing width and track sizes
     * when the view is shorter than backHeight.
     */
    private var multi = 1f

    /*************** CONVERT ************/
    private var minBrush = 0f
    private var maxBrush = 0f
    /*************** PAINTER ************/
    private lateinit var backPaint: Paint
    private lateinit var progressPaint: Paint
    private lateinit var circlePaint: Paint
    private lateinit var circleBorderPaint: Paint
    /************** ZONE ****************/
    private var tapZone: RectF
    private var tapSize: Float = 0f

    var animator: ValueAnimator? = null

    init {
        // The platform hover slop serves as the radius within which finger movement still counts
        // as a tap.
        tapSize = ViewConfigurationCompat.getScaledHoverSlop(ViewConfiguration.get(context)).toFloat()

        // Insetting an empty rect at the origin by -tapSize gives a square from -tapSize to
        // +tapSize. isClickZone tests the finger's offset from the press point against this
        // square.
        tapZone = RectF().apply {
            inset(-tapSize, -tapSize)
        }

        minBrush = 1f.dp
        maxBrush = 12f.dp

        initPaints()
    }

    /**
     * A linear map between seek and width. For example, seek 0.5 gives (12 − 1) × 0.5 + 1 = 6.5
     * dp. The setter is the inverse, and widths outside the range pin seek to 0 or 1.
     */
    var brushWidth: Float
        get() {
            return (maxBrush - minBrush) * seek + minBrush
        }
        set(value) {
            if (value < minBrush) {
                seek = 0f
            } else if (value > maxBrush) {
                seek = 1f
            } else {
                seek = (value - minBrush) / (maxBrush - minBrush)
            }
        }

    private fun initPaints() {
        backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backPaint.style = Paint.Style.FILL
        backPaint.color = backColor

        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = progressColor

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = circleColor

        circleBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        circleBorderPaint.style = Paint.Style.STROKE
        circleBorderPaint.color = circleBorderColor
        circleBorderPaint.strokeWidth = circleBorderStrokeWidth
    }

    /**
     * Dùng cho move Pencil to seek position
     */
    private fun moveAnimation(start: Float, end: Float): ValueAnimator {
        return ValueAnimator.ofFloat(start, end)
    }

    private fun moveAnimate(start: Float, end: Float) {
        // Any running animation is cancelled first, so two animators never write seek at once.
        animator?.cancel()

        animator = moveAnimation(start, end)
        animator?.addUpdateListener(this)
        animator?.start()
    }

    /**
     * Each frame goes through the seek setter, so clamping, seekListener and invalidate apply on
     * every step. An animated tap never schedules seekPauseListener.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        this.seek = animation.animatedValue as Float
    }

    private fun onStopSeek() {
        // Removing the pending runnable restarts the one-second delay, so drags that end in quick
        // succession produce a single pause callback after the last one.
        handler.removeCallbacks(seekPause)
        handler.postDelayed(seekPause, 1000L)
    }

    private val seekPause = Runnable {
        seekPauseListener?.invoke()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y
        val x = event.x
        val action = event.action

        // The touch height is turned into seek from the track's bottom. With the track spanning y
        // 100–300, y = 250 gives (300 − 250) / 200 = 0.25; points above the track give 1 and
        // points below give 0.
        val newSeek = when {
            y < progressBound.top -> 1f
            y > progressBound.bottom -> 0f
            else -> (progressBound.bottom - y) / progressBound.height()
        }

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // A gesture that starts outside touchBound never changes seek. The view still
                // returns true so it keeps receiving the gesture's events.
                startedSeek = touchBound.contains(x, y)
                startX = x
                startY = y
                startedSeekTime = System.currentTimeMillis()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Seek follows the finger once the gesture is older than MAX_TAP_TIME or has left
                // the tap zone, so small quick jitters after the press leave it unchanged.
                if (!isTap() || !isClickZone(x, y)) {
                    if (startedSeek) {
                        seek = newSeek
                    }
                }
                return true
            }

            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                if (startedSeek) {
                    startedSeek = false

                    // CANCEL is handled like UP. A release within MAX_TAP_TIME animates from the
                    // current seek to the touched point; a longer one sets seek directly and
                    // schedules the pause callback.
                    if (isTap()){
                        moveAnimate(seek, newSeek)
                    } else {
                        seek = newSeek
                        onStopSeek()
                    }
                }
                return true
            }
        }

        // Other actions, such as extra pointers, are left unhandled.
        return false
    }

    private fun isClickZone(x: Float, y: Float): Boolean {
        return tapZone.contains(startX - x, startY - y)
    }

    private fun isTap(): Boolean {
        return (System.currentTimeMillis() - startedSeekTime) < MAX_TAP_TIME
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The requested size is the backing size plus padding; resolveSizeAndState lets the
        // parent's spec override it.
        setMeasuredDimension(
            View.resolveSizeAndState(
                paddingLeft + paddingRight + backWidth,
                widthMeasureSpec,
                1
            ),
            View.resolveSizeAndState(
                paddingTop + paddingBottom + backHeight.toInt(),
                heightMeasureSpec,
                1
            ),
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        backBound.left = paddingLeft.toFloat()
        backBound.top = paddingTop.toFloat()
        backBound.right = width.toFloat() - paddingRight
        backBound.bottom = height.toFloat() - paddingBottom

        // For example, a content height of 84 dp against a backHeight of 168 dp gives multi 0.5.
        // backBound is then inset horizontally by width × 0.5 / 2 on each side, so it narrows by
        // the same ratio and stays centred.
        val heightDes = (height - paddingTop - paddingBottom).toFloat()
        multi = if (heightDes < backHeight)
            heightDes / backHeight
        else
            1f
        if (multi != 1f) {
            val w = backBound.width()
                .times(1f - multi)
                .div(2f)
            backBound.inset(w, 0f)
        }

        // These insets centre progressBound in the backing at the scaled track size. touchBound
        // then grows it by touchPadding × multi on every side.
        val padding = (backBound.width() - (progressWidthBackground * multi)) / 2
        val paddingY = (backBound.height() - (progressHeightBackground * multi)) / 2
        progressBound.set(backBound)
        progressBound.inset(padding, paddingY)
        touchBound.set(progressBound)
        touchBound.inset(-touchPadding * multi, -touchPadding * multi)
        // A radius of half the track width makes the top arc a full semicircle across the track.
        progressTopRadius = progressBound.width() / 2

        boundArcTop.set(progressBound)
        boundArcTop.bottom = boundArcTop.top + progressTopRadius
            .times(2)

        // The bottom arc's bounds form a square as wide as the scaled bottom width, sitting on the
        // track's bottom edge.
        val progressBottomHalfWidth = progressBottomWidth.toFloat() / 2 * multi
        boundArcBottom.set(progressBound)
        val arcBottomLeft = boundArcBottom.centerX() - progressBottomHalfWidth
        val arcBottomRight = boundArcBottom.centerX() + progressBottomHalfWidth
        boundArcBottom.left = arcBottomLeft
        boundArcBottom.right = arcBottomRight
        boundArcBottom.top = boundArcBottom.bottom - progressBottomHalfWidth
            .times(2)

        // Rebuilds the tapered outline from the upper half of boundArcTop, the lower half of
        // boundArcBottom and lines drawn between them. Every layout rebuilds it because all of
        // these bounds depend on the view's size.
        progressPath.reset()
        progressPath.addArc(boundArcTop, 0f, -180f)
        progressPath.lineTo(boundArcBottom.right, boundArcBottom.centerY())
        progressPath.addArc(boundArcBottom, 0f, 180f)
        progressPath.lineTo(boundArcTop.left, boundArcTop.centerY())
        progressPath.close()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawProgress(canvas)
        drawCircle(canvas)
    }

    private fun drawBackground(canvas: Canvas) {
        val cornerRadius = backBound.width() / 2
        canvas.drawRoundRect(backBound, cornerRadius, cornerRadius, backPaint)
    }

    private fun drawProgress(canvas: Canvas) {
        canvas.drawPath(progressPath, progressPaint)
    }

    private fun drawCircle(canvas: Canvas) {
        // The marker travels between the two ends of the track, one top radius in from each. Seek
        // 0 puts its centre at bottom − radius, and seek 1 puts it at top + radius.
        val seekWidth = seek * (progressBound.height() - progressTopRadius.times(2f))
        val px = progressBound.centerX()
        val py = progressBound.bottom - seekWidth - progressTopRadius

        // The radius is capped so that the circle plus its border fits the backing width. For
        // example, a 20 dp backing with a 2 dp border gives (20 − 4) / 2 = 8 dp instead of 12 dp.
        val displayCircleRadius = when {
            (backBound.width() - (circleBorderStrokeWidth * 2)) / 2 < circleRadius ->
                (backBound.width() - (circleBorderStrokeWidth * 2)) / 2
            else ->
                circleRadius
        }

        // The colour is reapplied on every draw so that changes through the circleColor setter
        // appear.
        circlePaint.color = circleColor
        canvas.drawCircle(px, py, displayCircleRadius, circlePaint)
        canvas.drawCircle(px, py, displayCircleRadius, circleBorderPaint)
    }

    companion object {
        /**
         * The longest press-to-release time, in milliseconds, that still counts as a tap.
         */
        private const val MAX_TAP_TIME = 150L
    }
}
