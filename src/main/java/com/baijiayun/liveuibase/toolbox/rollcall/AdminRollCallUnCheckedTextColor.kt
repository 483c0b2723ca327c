/*
 * Supplies, as a function returning an Int, the color read from the theme's main window text color
 * attribute.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

import android.content.Context
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil

internal class AdminRollCallUnCheckedTextColor(private val context: Context) : () -> Int {

    override fun invoke(): Int {
        // Each invoke repeats the lookup through the context held since construction.
        return ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color)
    }
}
