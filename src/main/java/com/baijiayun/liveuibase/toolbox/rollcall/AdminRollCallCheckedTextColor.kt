/*
 * Supplies, as a function returning an Int, the color read from the theme's dialog positive text
 * color attribute.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil

internal class AdminRollCallCheckedTextColor(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        // The lookup runs again on every call, using the context stored at construction.
        return ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_positive_text_color)
    }
}
