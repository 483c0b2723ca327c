/*
 * Drives the settings window through LiveUiHost. Entries open their titled pages, back returns to
 * the navigation, and the copy button puts the room number on the clipboard. Exit reaches the
 * router, and the other page's switch reaches the music-mode listener. Portrait and landscape
 * differ in where the navigation sits.
 */
package com.baijiayun.liveuibase

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingOtherFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingWindowTest {
    /**
     * In portrait the navigation sits in the page container itself, with the back button hidden.
     */
    private val navigation = "title=设置 page=SettingNavigationFragment back=hidden"

    @Test
    fun settingWindowNavigatesCopiesRoomIdAndExits() {
        val host = LiveUiHost.start(12345)
        host.openSettings()
        assertEquals(navigation, host.settingState())
        host.click(R.id.bjy_base_setting_nav_other)
        assertEquals("title=其他 page=SettingOtherFragment back=shown", host.settingState())
        host.click(R.id.iv_complex_window_back)
        assertEquals(navigation, host.settingState())
        host.click(R.id.bjy_base_setting_copy_room_id)
        val clipboard = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 12345 is the room set by LiveUiHost.start; a toast then confirms the copy.
        assertEquals("教室号：12345", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("教室号已复制", ShadowToast.getTextOfLatestToast())
        host.click(R.id.iv_complex_window_exit)
        // Exit must reach the host's onDismissSetting.
        assertTrue(host.settingDismissed)
    }

    @Test
    fun eachEntryShowsItsPageWithTitleAndBackInPortrait() {
        val host = LiveUiHost.start()
        host.openSettings()
        val pages = mapOf(
            "camera" to "摄像头 page=SettingCameraFragment", "mic" to "麦克风 page=SettingMicFragment",
            "room_control" to "教室控制 page=SettingRoomControlFragment", "courseware_related" to "课件相关 page=SettingPPTFragment",
            "room_beauty" to "美颜 page=SettingBeautyFragment", "other" to "其他 page=SettingOtherFragment"
        )
        for ((entry, page) in pages) {
            host.click(host.resources.getIdentifier("bjy_base_setting_nav_$entry", "id", host.packageName))
            assertEquals("title=$page back=shown", host.settingState())
            // bjy_base_setting_type_container is hidden while a page is shown in portrait.
            assertEquals(View.GONE, host.findViewById<View>(R.id.bjy_base_setting_type_container).visibility)
            // Going back after each page brings the entries back, so the next one can be found and
            // clicked.
            host.click(R.id.iv_complex_window_back)
        }
    }

    @Test
    fun landscapeKeepsNavigationBesideThePage() {
        val host = LiveUiHost.start(landscape = true)
        host.openSettings()
        host.click(R.id.bjy_base_setting_nav_mic)
        assertEquals("title=麦克风 page=SettingMicFragment back=shown", host.settingState())
        // In landscape the navigation fragment keeps its own container and stays shown beside the
        // page.
        assertTrue(host.findViewById<View>(R.id.fl_navigation_container).isShown)
        assertEquals("SettingNavigationFragment", host.supportFragmentManager.findFragmentById(R.id.fl_navigation_container)!!.javaClass.simpleName)
        host.click(R.id.iv_complex_window_back)
        // Back there empties the page container, so page is null instead of the navigation.
        assertEquals("title=设置 page=null back=hidden", host.settingState())
    }

    @Test
    fun musicModeListenerHearsTheSwitch() {
        val host = LiveUiHost.start()
        val heard = ArrayList<Boolean>()
        // The listener is set on the window before the other page is opened, and it must still
        // reach that page's switch.
        host.openSettings().setMusicModeChangeListener(object : SettingOtherFragment.MusicModeChangeListener {
            override fun onMusicModeChange(isMusicMode: Boolean) {
                heard += isMusicMode
            }
        })
        host.click(R.id.bjy_base_setting_nav_other)
        // Toggling from the unchecked start must report exactly one change, to true.
        host.findViewById<CompoundButton>(R.id.bjy_base_setting_music_mode_switch).toggle()
        assertEquals(listOf(true), heard)
    }
}
