/*
 * Sets shape, fill and corner radius on one GradientDrawable through chained calls.
 */
package com.baijiayun.liveuibase.utils.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a plain shape drawable.
 */
class DrawableBuilder {
    private val drawable = GradientDrawable()

    fun rectangle(): DrawableBuilder {
        drawable.shape = GradientDrawable.RECTANGLE
        return this
    }

    fun solidColor(color: Int): DrawableBuilder {
        drawable.setColor(color)
        return this
    }

    fun cornerRadius(radius: Int): DrawableBuilder {
        drawable.cornerRadius = radius.toFloat()
        return this
    }

    fun build(): Drawable {
        // Returns that same instance every time, so calls made after build also change drawables
        // already handed out.
        return drawable
    }
}
