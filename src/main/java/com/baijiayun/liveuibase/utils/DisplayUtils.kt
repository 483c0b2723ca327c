/*
 * Turns dp into whole pixels, rounding: 10dp at density 1.5 gives 15.
 */
package com.baijiayun.liveuibase.utils

import android.content.Context

object DisplayUtils {

    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
