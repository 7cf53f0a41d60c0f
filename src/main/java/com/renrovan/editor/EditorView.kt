/*
 * Custom drawing canvas. Touches are mapped from screen to artboard coordinates using
 * EditorState's zoom, pointView and offset, and inside the artboard bound they start, extend or
 * end lines on the current layer. draw applies the matching scale and translate, paints the
 * artboard and composition, then clips to the state bound and draws the previous layer faintly
 * under the current one. A pinch gesture is handled only while zooming is true and keeps zoom
 * within MIN_SCALE and MAX_SCALE and the viewport point within maxBound. onLayout sizes the editor
 * state and maxBound, and undo and clean are skipped while a touch is in progress.
 */
package com.renrovan.editor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.renrovan.editor.delegate.ViewDelegate
import com.renrovan.editor.draw.ArtboardDraw
import com.renrovan.editor.draw.CompositionDraw
import com.renrovan.editor.draw.ToolsDelegate
import com.renrovan.editor.state.EditorState
import com.renrovan.format.Composition
import com.renrovan.format.temp.LayerTemp
import com.renrovan.format.temp.Line
import com.theme.Theme

class EditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr), ViewDelegate {

    companion object {
        /**
         * An alpha of 144 out of 255 lets the previous layer show through faintly beneath the
         * current one.
         */
        const val PREVIOUS_LAYER_ALPHA = 144
        const val CURRENT_LAYER_ALPHA = 255
        const val MIN_SCALE = 0.5F
        const val MAX_SCALE = 5F
    }

    private var editorState: EditorState = EditorState(this)
    private var artboardDraw: ArtboardDraw = ArtboardDraw(this)
    private var compositionDraw: CompositionDraw = CompositionDraw(this)
    /**
     * Limits for the viewport point, set by initViewPointBound after layout. The rect is empty
     * until then, so hitViewPoint ignores every point.
     */
    private val maxBound = RectF()
    private val paint = Paint()

    var zooming = false
    private lateinit var scaleDetector: ScaleGestureDetector
    /**
     * The setter redraws only when the new value differs by equality, which also applies to layer
     * below.
     */
    var previousLayer: LayerTemp? = null
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var layer: LayerTemp = LayerTemp()
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    var composition: Composition? = null
        set(value) {
            field = value
            invalidate()
        }

    var toolsDelegate: ToolsDelegate? = null
    private val viewportFocus: PointF = PointF()
    /**
     * Screen position of the gesture focus, tracked across a pinch.
     */
    var focusX = 0F
    var focusY = 0F

    private val scaleGestureListener = object : ScaleGestureDetector.OnScaleGestureListener {

        // Shifts the viewport so that zooming follows the gesture focus
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val state = editorState
            val zoom = hitScale(state.zoom * detector.scaleFactor)
            // Example: zoom 2 and a bound width of 100 give dx = (1 * 100 / 2) / 2 = 25.
            val dx = ((zoom - 1) * state.bound.width() / 2F) / zoom
            val dy = ((zoom - 1) * state.bound.width() / 2F) / zoom
            val focusDx = detector.focusX - focusX
            val focusDy = detector.focusY - focusY
            // Moves viewportFocus by the focus drift converted to artboard units, but only when
            // the result stays inside maxBound.
            hitViewPoint(viewportFocus.x + focusDx / zoom, viewportFocus.y + focusDy / zoom, viewportFocus)
            state.pointView.set(viewportFocus.x - dx, viewportFocus.y - dy)
            focusX += focusDx
            focusY += focusDy
            state.zoom = zoom
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // The pinch's first finger has already begun a line through ACTION_DOWN, so the layer
            // resets its last line before zooming.
            layer.resetLastLine()
            focusX = detector.focusX
            focusY = detector.focusY
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
        }
    }

    init {
        initView()
        initPaint()
        initGesture()
    }

    fun hitViewPoint(x: Float, y: Float, point: PointF) {
        if (maxBound.contains(x, y)) {
            point.set(x, y)
        }
    }

    private fun maxOffset(endX: Float): Float {
        return endX / MIN_SCALE - endX / 2 - endX / 4
    }

    private fun minOffset(endX: Float): Float {
        return -(endX / MIN_SCALE) / 2F
    }

    private fun initViewPointBound(bound: RectF) {
        // Example: a bound right of 1000 gives left -(1000 / 0.5) / 2 = -1000 and right 2000 - 500
        // - 250 = 1250.
        val left = minOffset(bound.right)
        val top = minOffset(bound.bottom)
        val right = maxOffset(bound.right)
        val bottom = maxOffset(bound.bottom)
        maxBound.set(left, top, right, bottom)
    }

    private fun initGesture() {
        scaleDetector = ScaleGestureDetector(context, scaleGestureListener)
    }

    fun hitScale(value: Float): Float {
        return when {
            value < MIN_SCALE -> MIN_SCALE
            value > MAX_SCALE -> MAX_SCALE
            else -> value
        }
    }

    /**
     * True while a finger is down or moving, and undo and clean are ignored during that time.
     */
    private var lock = false

    fun undo() = lock {
        layer.undo()
        postInvalidate()
    }

    private fun lock(func: () -> Unit) {
        if (!lock) func.invoke()
    }

    fun clean() = lock {
        layer.clear()
        postInvalidate()
    }

    private fun initView() {
        isFocusable = true
        isFocusableInTouchMode = true
    }

    private fun initPaint() {
        paint.isAntiAlias = true
        paint.strokeWidth = 5f
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
    }

    val point = PointF()

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        point.set(event.x, event.y)
        // Inverse of draw's scale-then-translate. Example: zoom 2, touch x 300, pointView.x 50 and
        // offset.x 20 give 150 - 50 - 20 = 80.
        point.x = point.x / editorState.zoom - editorState.pointView.x - editorState.offset.x
        point.y = point.y / editorState.zoom - editorState.pointView.y - editorState.offset.y
        // The scale detector sees events only while zooming is true, and the drawing branches
        // below still run alongside it.
        if (zooming) {
            scaleDetector.onTouchEvent(event)
        }
        // Actions other than down, move, up and cancel are not consumed and skip the redraw.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lock = true
                // Touches outside the artboard neither start nor extend a line.
                if (isHitDrawing(point)) {
                    onStartDrawing(point)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                lock = true
                if (isHitDrawing(point)) {
                    onMove(point)
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                lock = false
                // onEnd runs wherever the finger lifts, and up or cancel also re-enables undo and
                // clean.
                onEnd(point)
            }
            else -> return false
        }
        postInvalidate()
        return true
    }

    override val theme: Theme
        get() = editorState.theme

    private fun onStartDrawing(point: PointF) {
        toolsDelegate?.apply {
            // A line starts only when toolsDelegate is set, because its color and width come from
            // there.
            layer.startLine(point, lineColor, lineWidth)
        }
    }

    fun isHitDrawing(point: PointF) = editorState.artboardBound.contains(point.x, point.y)

    private fun onMove(point: PointF) = layer.move(point)

    private fun onEnd(point: PointF) = layer.end()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val state = editorState
        // The saved count lets restoreToCount undo the scale, the translate and the clip together.
        val sc = canvas.save()
        canvas.scale(state.zoom, state.zoom)
        canvas.translate(state.pointView.x + state.offset.x, state.pointView.y + state.offset.y)
        artboardDraw.draw(canvas, state.artboardBound)
        composition?.let { compositionDraw.draw(canvas, it) }
        // The clip affects only the layers, not the artboard and composition drawn before it.
        canvas.clipRect(state.bound)
        previousLayer?.let { drawLayer(canvas, it, PREVIOUS_LAYER_ALPHA) }
        drawLayer(canvas, layer, CURRENT_LAYER_ALPHA)
        canvas.restoreToCount(sc)
    }

    private fun drawLayer(canvas: Canvas, layer: LayerTemp, alpha: Int) {
        for (line in layer.lines) {
            drawLine(canvas, line, alpha)
        }
    }

    private fun drawLine(canvas: Canvas, line: Line, alpha: Int) {
        // The paint is shared, so every property is set for each line, and the alpha set
        // afterwards replaces the color's own alpha.
        paint.strokeWidth = line.width
        paint.color = line.color
        paint.alpha = alpha
        canvas.drawPath(line.path, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        editorState.onLayout(this, left, top, right, bottom)
        // maxBound depends on the laid-out artboard size, so it is recomputed after each layout.
        initViewPointBound(editorState.artboardState.bound)
    }

    /**
     * Lets holders of this ViewDelegate request a redraw.
     */
    override fun onInvalidate() = invalidate()
}
