/*
 * Tests the BJBigClass and BJSmallClass Capacitor plugins through AppDriver. call sends a method
 * with JSON options and returns the events it led to: started screens with their extras, toasts,
 * permission requests and the plugin's reply. Stored preferences, started activities and
 * permission answers are also read back.
 */
package com.brilavan.bjlive.plugin

import com.baijiayun.groupclassui.InteractiveClassUI
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.brilavan.bokecclive.AppDriver
import com.getcapacitor.JSObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BJClassPluginTest {
    private val app = AppDriver()
    /**
     * Events for a started live room begin with this, followed by the room's extras in braces.
     */
    private val room = "screen com.baijiayun.live.ui.LiveRoomActivity"
    private val join = """{"joinCode":"abc","userName":"Li","customStr":"demo"}"""
    /**
     * Base options; single tests add, change or empty fields on a JSObject copy.
     */
    private val sign = """{"roomId":"12345","sign":"s1","userName":"Li","userNumber":"7","userTypeEnum":2,"groupId":3,"customStr":"demo"}"""

    /**
     * Mode 0 is private; returns every entry stored in the named file.
     */
    private fun prefs(file: String) = app.activity.getSharedPreferences(file, 0).all

    @Test
    fun bigClassJoinCodeEntersStandardRoomAndStoresEntry() {
        app.grantPermissions()
        // userTypeEnum 1 maps to Teacher, and a big-class call with no templateType uses the
        // standard template.
        val events = app.call("BJBigClass", "joinCodeEnterRoom", """{"joinCode":"abc","userName":"Li","customStr":"demo","userAvatar":"a.png","userTypeEnum":1}""")
        assertEquals(listOf("$room {domain=demo, joinCode=abc, resolution=null, template=standard, userAvatar=a.png, userName=Li, userType=Teacher}",
            "reply BJBigClass.joinCodeEnterRoom resolve"), events)
        // The join details must be stored under exactly these keys in live_temp.
        assertEquals(mapOf("code" to "abc", "domain" to "Li", "custom_code" to "demo"), prefs("live_temp"))
    }

    @Test
    fun bigClassSignEntersOneToOneRoomWithLongRoomId() {
        app.grantPermissions()
        // templateType 1 selects the one2one template, and userTypeEnum 2 maps to Assistant.
        app.call("BJBigClass", "signEnterRoom", JSObject(sign).put("templateType", 1).toString())
        val extras = app.screens.single().extras!!
        // roomId is sent as a string but must arrive as a Long extra.
        assertEquals(12345L, extras.get("roomId"))
        assertEquals("{domain=demo, groupId=3, resolution=null, roomId=12345, sign=s1, template=one2one, userAvatar=null, userName=Li, userNumber=7, userType=Assistant}",
            app.events[0].substringAfter("LiveRoomActivity "))
        val unset = app.call("BJBigClass", "signEnterRoom", JSObject(sign).apply { remove("userTypeEnum") }.toString())
        // Without userTypeEnum the user enters as Student.
        assertTrue(unset[0], unset[0].endsWith("userType=Student}"))
        assertEquals("reply BJBigClass.signEnterRoom resolve", unset[1])
    }

    @Test
    fun smallClassJoinCodeEntersInteractiveClassAtResolution() {
        app.grantPermissions()
        // resolutionEnum 2 gives HIGH, and small-class rooms use the interactive template.
        app.call("BJSmallClass", "joinCodeEnterRoom", JSObject(join).put("resolutionEnum", 2).toString())
        assertEquals("$room {domain=demo, joinCode=abc, resolution=HIGH, template=interactive, userAvatar=null, userName=Li, userType=Student}", app.events[0])
        assertEquals(mapOf("join_code" to "abc", "user_name" to "Li", "custom_code" to "demo"), prefs("groupclassUI_demo_sharepreference_file"))
    }

    @Test
    fun smallClassSignTakesDomainWhenGivenAndKeepsItWhenNot() {
        app.grantPermissions()
        // A non-empty customStr is taken as the domain, and a toast confirms it before the room
        // starts; with no resolutionEnum the resolution is STANDARD.
        val events = app.call("BJSmallClass", "signEnterRoom", JSObject(sign).put("customStr", "p1").toString())
        assertEquals("toast 设置个性域名 p1成功", events[0])
        assertEquals("$room {domain=p1, groupId=3, resolution=STANDARD, roomId=12345, sign=s1, template=interactive, userAvatar=null, userName=Li, userNumber=7, userType=Assistant}", events[1])
        // An empty customStr keeps the domain set by the earlier call on the same driver.
        val again = app.call("BJSmallClass", "signEnterRoom", JSObject(sign).put("customStr", "").apply { remove("userTypeEnum") }.toString())
        assertTrue(again[0], again[0].startsWith("$room {domain=p1,") && again[0].endsWith("userType=Student}"))
    }

    @Test
    fun permissionDenialRejectsAndGrantReplaysEntry() {
        // Each plugin asks, with its own request code, for camera, microphone and storage.
        for ((plugin, code) in listOf("BJBigClass" to 40002, "BJSmallClass" to 40001)) {
            // A fresh driver for each plugin, with all three permissions denied, so no grant
            // carries over from the other.
            val page = AppDriver()
            shadowOf(page.activity.application).denyPermissions(*AppDriver.PERMISSIONS)
            val asked = "permission request $code [android.permission.CAMERA, android.permission.RECORD_AUDIO, android.permission.WRITE_EXTERNAL_STORAGE]"
            assertEquals(listOf(asked), page.call(plugin, "joinCodeEnterRoom", join))
            // Denying rejects the pending call with PERMISSION_DENIED_ERROR.
            assertEquals(listOf("permission denied", "reply $plugin.joinCodeEnterRoom reject ${BigClassPlugin.PERMISSION_DENIED_ERROR}"), page.answerPermissions(false))
            assertEquals(listOf(asked), page.call(plugin, "signEnterRoom", sign))
            // Granting replays the pending sign call; its last two events are the started room and
            // the resolve.
            val (entered, reply) = page.answerPermissions(true).takeLast(2)
            assertTrue(entered, entered.startsWith("$room {domain=demo, groupId=3,"))
            assertEquals("reply $plugin.signEnterRoom resolve", reply)
        }
    }

    @Test
    fun eachRequiredOptionRejectsWithItsMessage() {
        app.grantPermissions()
        // plugin | method | option left empty | the rejection the page gets first, or "enters" | "toast" where a Toast shows it
        val cases = """
            BJBigClass|joinCodeEnterRoom|joinCode|请输入参加码|toast
            BJBigClass|joinCodeEnterRoom|userName|请输入昵称|toast
            BJBigClass|joinCodeEnterRoom|customStr|enters
            BJBigClass|signEnterRoom|roomId|roomId 不能为 空
            BJBigClass|signEnterRoom|sign|sign 不能为 空
            BJBigClass|signEnterRoom|userName|userName 不能为 空
            BJBigClass|signEnterRoom|userNumber|userNumber 不能为 空
            BJBigClass|signEnterRoom|customStr|请输入域名|toast
            BJSmallClass|joinCodeEnterRoom|joinCode|请输入参加码|toast
            BJSmallClass|joinCodeEnterRoom|userName|请输入昵称|toast
            BJSmallClass|joinCodeEnterRoom|customStr|请输入域名|toast
            BJSmallClass|signEnterRoom|roomId|roomId 不能为 空
            BJSmallClass|signEnterRoom|sign|sign 不能为 空
            BJSmallClass|signEnterRoom|userName|userName 不能为 空
            BJSmallClass|signEnterRoom|userNumber|userNumber 不能为 空
            BJSmallClass|signEnterRoom|customStr|enters
        """.trim().lines().map { it.trim().split("|") }
        for (case in cases) {
            val (plugin, method, option, outcome) = case
            // Each case empties one option of the base options for its method.
            val events = app.call(plugin, method, JSObject(if (method == "signEnterRoom") sign else join).put(option, "").toString())
            // A rejection expects an optional toast and then the reject reply with the same
            // message; only the five-field rows have the toast.
            val expected = if (outcome == "enters") listOf(events[0].substringBefore(" {"), "reply $plugin.$method resolve")
            else (if (case.size == 5) listOf("toast $outcome") else listOf()) + "reply $plugin.$method reject $outcome"
            // Events that start the room are cut to the bare room prefix, so their extras don't
            // matter here.
            assertEquals("$plugin.$method without $option", expected, events.take(expected.size).map { if (it.startsWith(room)) room else it })
            // For entering, the expected first event is built from the actual one, so this line is
            // what proves a room started.
            if (outcome == "enters") assertEquals(room, events[0].substringBefore(" {"))
        }
        // The default resolution is set before the checks, so a rejected call still changes it.
        app.call("BJSmallClass", "signEnterRoom", JSObject(sign).put("roomId", "").put("resolutionEnum", 0).toString())
        // Entering directly afterwards must start the room with resolution LOW, the value that
        // resolutionEnum 0 gives.
        InteractiveClassUI.enterRoom(app.activity, LPJoinCodeEnterRoomModel("abc", "Li"))
        assertEquals("LOW", shadowOf(app.activity.application).nextStartedActivity.extras!!.get("resolution").toString())
    }
}
