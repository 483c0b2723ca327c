/*
 * SettingNavigationFragment binds its six entries, one each, to every callback here except
 * toNavigation.
 */
package com.baijiayu.liveuiee.setting

/**
 * Moves the settings window between its navigation and its pages.
 */
interface Navigation2OtherFragmentListener {
    fun toNavigation()
    fun toCamera()
    fun toMic()
    fun toRoomControl()
    fun toCoursewareRelated()
    fun toRoomBeauty()
    fun toOther()
}
