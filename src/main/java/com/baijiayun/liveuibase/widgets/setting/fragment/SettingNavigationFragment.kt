/*
 * Binds each navigation entry's click to the matching Navigation2OtherFragmentListener callback
 * given at construction; it passes no title, so titleRes stays 0 and no page title is set.
 */
package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import android.view.View
import com.baijiayu.liveuiee.setting.Navigation2OtherFragmentListener
import com.baijiayun.liveuibase.R

/**
 * The settings window's navigation: one entry a page.
 */
class SettingNavigationFragment(private val listener: Navigation2OtherFragmentListener) :
    BaseSettingFragment(R.layout.uibase_setting_navigation) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Maps each view id to its bound callback; the layout must hold every id, since a missing
        // one gives null and setting its click listener throws.
        val entries = mapOf(
            R.id.bjy_base_setting_nav_camera to listener::toCamera,
            R.id.bjy_base_setting_nav_mic to listener::toMic,
            R.id.bjy_base_setting_nav_room_control to listener::toRoomControl,
            R.id.bjy_base_setting_nav_courseware_related to listener::toCoursewareRelated,
            R.id.bjy_base_setting_nav_room_beauty to listener::toRoomBeauty,
            R.id.bjy_base_setting_nav_other to listener::toOther
        )
        for ((id, open) in entries) {
            view.findViewById<View>(id).setOnClickListener { open() }
        }
    }
}
