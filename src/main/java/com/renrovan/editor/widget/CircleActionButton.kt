/*
 * Draws a round button whose background is a ripple over a layered oval and up to two icons. The
 * constructor reads colors and icons from styled attributes, tints the first icon, then builds the
 * background. Changing the icon resource rebuilds the whole background. setIconColor retints the
 * current icon and reapplies the circle tint. setCircleColor only stores the color until the next
 * retint. The view measures to 24 dp plus padding, subject to the parent's measure spec.
 */
package com.renrovan.editor.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.renrovan.R
import com.renrovan.extension.dp
import com.renrovan.utils.MaterialCompat

class CircleActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : View(context, attrs, defStyleAttrs) {

    private var circleColor: ColorStateList? = null
    private var iconColor: ColorStateList? = null
    private var iconDrawable: Drawable? = null
    private var secondIconColor: ColorStateList? = null
    private var secondIconDrawable: Drawable? = null
    private var circleDrawable: Drawable? = null
    private var rippleColor: ColorStateList? = null
    private var rippleDrawable: Drawable? = null

    init {
        initAttributes(context, attrs, defStyleAttrs)
        // This runs before initBackground creates circleDrawable, so at this point only the icon
        // gets its tint.
        updateTintIcon()
        initBackground()
    }

    private fun initAttributes(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttributes: Int
    ) {
        // Without attributes, every color and drawable stays null, which leaves a transparent
        // circle and no icons.
        if (attributeSet != null) {
            val styledAttributes =
                context.theme.obtainStyledAttributes(
                    attributeSet,
                    R.styleable.CircleActionButton,
                    defStyleAttributes,
                    0
                )
            // The finally block recycles the TypedArray even if a read throws.
            try {
                circleColor = MaterialCompat.getColorStateList(context, styledAttributes, R.styleable.CircleActionButton_circleColor)
                iconColor = MaterialCompat.getColorStateList(context, styledAttributes, R.styleable.CircleActionButton_iconColor)
                secondIconColor =
                    MaterialCompat.getColorStateList(context, styledAttributes, R.styleable.CircleActionButton_secondIconColor)
                rippleColor = MaterialCompat.getColorStateList(context, styledAttributes, R.styleable.CircleActionButton_iconRippleColor)
                iconDrawable = MaterialCompat.getDrawable(context, styledAttributes, R.styleable.CircleActionButton_iconDrawable)
                secondIconDrawable =
                    MaterialCompat.getDrawable(context, styledAttributes, R.styleable.CircleActionButton_secondIconDrawable)
            } finally {
                styledAttributes.recycle()
            }
        }
    }

    /**
     * Builds the layers with the circle at the bottom and the icon and second icon above it,
     * wrapped in a white ripple limited by an oval mask.
     */
    private fun initBackground() {
        iconColor?.let { color -> iconDrawable?.let { DrawableCompat.setTintList(DrawableCompat.wrap(it), color) } }
        secondIconColor?.let { color -> secondIconDrawable?.let { DrawableCompat.setTintList(DrawableCompat.wrap(it), color) } }

        val shape: Shape = OvalShape()
        val rippleMask = ShapeDrawable(shape).apply { paint.color = Color.WHITE }
        // The circle takes circleColor's default color, or 0, which is fully transparent, when
        // none is set.
        val rippleBackground = ShapeDrawable(shape).apply { paint.color = circleColor?.defaultColor ?: 0 }
        circleDrawable = rippleBackground

        // Null drawables are dropped, so the layer list holds one to three entries. When both
        // icons are absent, only the circle remains.
        val icons = listOf(circleDrawable, iconDrawable, secondIconDrawable).filterNotNull().toTypedArray()
        val layerDrawable = LayerDrawable(icons)

        // The oval mask keeps the white ripple inside the circle.
        rippleDrawable = RippleDrawable(ColorStateList.valueOf(Color.WHITE), layerDrawable, rippleMask)
        background = rippleDrawable
    }

    /**
     * Retints only the current icon drawable. The stored circleColor is applied to the circle
     * through updateTintIcon.
     */
    fun setIconColor(@ColorInt iconColor: Int) {
        this.iconColor = ColorStateList.valueOf(iconColor)
        updateTintIcon()
    }

    /**
     * The background is rebuilt because the LayerDrawable holds the drawables it was built with.
     * The new icon is tinted with iconColor inside initBackground.
     */
    fun setIconResource(@DrawableRes resId: Int) {
        iconDrawable = AppCompatResources.getDrawable(context, resId)
        initBackground()
    }

    fun setCircleColor(@ColorInt color: Int) {
        circleColor = ColorStateList.valueOf(color)
    }

    private fun updateTintIcon() {
        iconDrawable?.setTintList(iconColor)
        updateCircleColor()
    }

    private fun updateCircleColor() {
        circleDrawable?.setTintList(circleColor)
    }

    /**
     * The view wants iconSize plus padding in each direction. For example, a 24 dp icon with 8 dp
     * padding per side asks for 40 dp, which resolveSizeAndState then fits to the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = paddingLeft + paddingRight + iconSize
        val height = paddingBottom + paddingTop + iconSize
        setMeasuredDimension(
            resolveSizeAndState(
                width,
                widthMeasureSpec,
                1
            ),
            resolveSizeAndState(
                height,
                heightMeasureSpec,
                1
            )
        )
    }

    companion object {
        /**
         * This fixed 24 dp content size is used by onMeasure, whatever size the icon drawables
         * have.
         */
        val iconSize = 24.dp
    }
}
