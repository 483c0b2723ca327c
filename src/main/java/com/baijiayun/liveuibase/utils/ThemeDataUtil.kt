/*
 * Reads theme colours, falling back to the library's LiveBaseTheme, and builds from them the
 * background of windows that rise from the bottom.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import com.baijiayun.liveuibase.R

object ThemeDataUtil {

    /**
     * The colour of a theme attribute, read anew on each call: from the context's theme, or from
     * the library's default theme where the context's does not set it.
     */
    fun getColorFromThemeConfigByAttrId(context: Context?, attrId: Int): Int {
        val value = TypedValue()
        // The !! throws on a null context; resolveRefs true follows a reference through to the
        // final colour.
        if (!context!!.theme.resolveAttribute(attrId, value, true)) {
            ContextThemeWrapper(context, R.style.LiveBaseTheme).theme.resolveAttribute(attrId, value, true)
        }
        return value.data
    }

    /**
     * The background of a window that rises from the bottom: the window colour, with the top
     * corners rounded at twice the common radius.
     */
    fun getBiggerHalfCornerWindowBg(context: Context): Drawable {
        val radius = 2f * context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius)
        val drawable = GradientDrawable()
        drawable.setColor(getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
        // Radii run in x,y pairs clockwise from top-left, so only the top two corners round; a
        // common radius of 8px gives 16px there.
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        return drawable
    }
}
