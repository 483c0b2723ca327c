/*
 * Shows a centered, 240dp-wide list of CDN lines as radio buttons, one per `count`, with the one
 * at `index` checked, and reports the chosen position through `itemClickListener` before
 * dismissing itself. onViewCreated builds the buttons, tags each with its position and wires the
 * group's check listener. It then posts a pass that sizes the scroll view after the first layout.
 * onStart hides the title bar, applies a themed rounded background and stops taps outside from
 * cancelling.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder

class CDNSwitchDialog : BaseDialogFragment() {
    /**
     * Number of CDN entries to list. It is read once in onViewCreated, so it must be set before
     * the view is created; 0 or less leaves the group empty.
     */
    var count = 0
    /**
     * Zero-based position whose button starts checked. A value outside 0 until count leaves no
     * button checked.
     */
    var index = 0
    var itemClickListener: ItemClickListener? = null

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.width = DisplayUtils.dip2px(context!!, 240f)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
    }

    override fun hasWindowAnim(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_cdn_switch_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismissAllowingStateLoss() }
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view)
        if (count > 0) {
            var i = 0
            while (i < count) {
                val radioButton = View.inflate(context, R.layout.bjy_item_radio_button, null) as RadioButton
                // The shown number is one-based: i = 0 gives label 1 with the primary suffix, and
                // every later i uses the secondary suffix.
                radioButton.text = getString(R.string.bjy_live_cdn, i + 1, getString(if (i == 0) R.string.bjy_live_cdn_primary else R.string.bjy_live_cdn_secondary))
                // RadioGroup reports checks by view id, so each inflated button needs its own id.
                radioButton.id = View.generateViewId()
                // The position goes in the tag because the generated id says nothing about order;
                // the checked listener reads it back.
                radioButton.tag = i
                val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
                params.topMargin = DisplayUtils.dip2px(view.context, 6f)
                params.bottomMargin = DisplayUtils.dip2px(view.context, 6f)
                params.marginStart = DisplayUtils.dip2px(view.context, 16f)
                params.marginEnd = DisplayUtils.dip2px(view.context, 16f)
                radioGroup.addView(radioButton, params)
                // The button is checked before the listener below is attached, so the starting
                // selection neither reports a click nor dismisses the dialog.
                if (index == i) {
                    radioButton.isChecked = true
                }
                i++
            }
        }
        // Picking a different button reports its tag position, then closes the dialog even when no
        // listener is set.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (itemClickListener != null) {
                val radioButton = group.findViewById<RadioButton>(checkedId)
                val tag = radioButton.tag
                if (tag is Int) {
                    itemClickListener!!.onClick(tag)
                }
            }
            dismissAllowingStateLoss()
        }
        // Limit the scroll area to the measured item heights, capped at 220dp
        radioGroup.post {
            val childCount = radioGroup.childCount
            if (childCount > 0) {
                // Adds 12dp for the 6dp top and bottom margins, and assumes every item is as tall
                // as the first. For example, at density 2 a 40px item gives 64px, so 4 items need
                // 256px, which is under the 440px cap, while 10 items are capped at 440px.
                val itemHeight = radioGroup.getChildAt(0).measuredHeight + DisplayUtils.dip2px(view.context, 12f)
                val layoutParams = scrollView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.height = Math.min(itemHeight * childCount, DisplayUtils.dip2px(view.context, 220f))
                scrollView.layoutParams = layoutParams
            }
        }
    }

    override fun onStart() {
        super.onStart()
        hideTitleBar()
        // Only the close icon or a selection dismisses the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            it.setBackgroundDrawable(DrawableBuilder().rectangle()
                    .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                    .cornerRadius(context!!.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                    .build())
        }
    }

    interface ItemClickListener {
        fun onClick(index: Int)
    }
}
