/*
 * Checks through AppDriver that the HDLivePlayer plugin logs into DWLive or DWLiveReplay and opens
 * the matching screen. It also checks that the plugin reports each login through the listener
 * registered before every test, and asks for permissions first when they are missing. Expected
 * lists give the order of events: the screen, then the loginEvent reply to addListener, then the
 * method's own resolve.
 */
package com.brilavan.bokecclive.plugins

import android.app.ActivityManager
import android.content.Context
import com.bokecc.dwlivedemo.DWApplication
import com.brilavan.bokecclive.AppDriver
import com.brilavan.bokecclive.AppLifecycleImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LivePlayerPluginTest {
    /**
     * JUnit makes a new instance per test, so each test boots a fresh app.
     */
    private val app = AppDriver()
    /**
     * The reply a successful login sends to the listener added in listen.
     */
    private val success = """reply HDLivePlayer.addListener resolve {"event":"loginEvent","success":true}"""
    private val play = """{"userId":"u1","roomId":"r1","viewerName":"Li","viewerToken":"t","isVideoMain":true}"""

    @Before
    fun listen() {
        // Login events come back as further replies to this addListener call.
        app.call("HDLivePlayer", "addListener", """{"eventName":"livePlayerStateChange"}""")
    }

    @Test
    fun playLogsInAndOpensLivePlayer() {
        app.grantPermissions()
        assertEquals(listOf("screen com.bokecc.dwlivedemo.activity.LivePlayActivity {isVideoMain=true}", success, "reply HDLivePlayer.play resolve"),
            app.call("HDLivePlayer", "play", play))
    }

    @Test
    fun replayLogsInAndOpensReplayWithRecordId() {
        app.grantPermissions()
        assertEquals(listOf("screen com.bokecc.dwlivedemo.activity.ReplayPlayActivity {isVideoMain=false, recordId=rec9}", success, "reply HDLivePlayer.replay resolve"),
            app.call("HDLivePlayer", "replay", """{"userId":"u1","roomId":"r1","liveId":"l1","recordId":"rec9"}"""))
    }

    @Test
    fun failedLoginSendsEventWithCodeAndDescription() {
        app.grantPermissions()
        val failed = """reply HDLivePlayer.addListener resolve {"event":"loginEvent","error":{"code":1002,"description":"%s"},"success":false}"""
        // Without roomId, DWLive.check refuses with 1002, yet play still resolves; only the
        // listener sees the failure.
        assertEquals(listOf(failed.format("roomId is empty"), "reply HDLivePlayer.play resolve"), app.call("HDLivePlayer", "play", """{"userId":"u1"}"""))
        // roomId and userId pass here, so the recordId check gives the refusal.
        assertEquals(failed.format("recordId is empty"), app.call("HDLivePlayer", "replay", """{"userId":"u1","roomId":"r1"}""")[0])
        // onTerminate hands on to the SDK, which then refuses logins.
        app.activity.application.onTerminate()
        // 1001 is ERROR_NOT_INITIALISED, which DWLive.check tests before any field.
        assertTrue(app.call("HDLivePlayer", "play", play)[0].contains(""""code":1001"""))
    }

    @Test
    fun missingPermissionsAreAskedThenResumeOrReject() {
        // With nothing granted, play only asks for all three permissions under code 40003 and
        // waits.
        assertEquals("permission request 40003 [android.permission.CAMERA, android.permission.RECORD_AUDIO, android.permission.WRITE_EXTERNAL_STORAGE]",
            app.call("HDLivePlayer", "play", play).single())
        assertEquals(listOf("permission allowed", "screen com.bokecc.dwlivedemo.activity.LivePlayActivity {isVideoMain=true}", success, "reply HDLivePlayer.play resolve"),
            app.answerPermissions(true))
        // Allowing above granted them, so they are revoked for the denial to take effect.
        shadowOf(app.activity.application).denyPermissions(*AppDriver.PERMISSIONS)
        // No login event follows the denial, so this replay's missing recordId is never checked.
        app.call("HDLivePlayer", "replay", play)
        assertEquals(listOf("permission denied", "reply HDLivePlayer.replay reject Unable to do file operation, user denied permission request"),
            app.answerPermissions(false))
    }

    @Test
    fun sdkStartsWithTheAppOnlyInItsMainProcess() {
        val application = app.activity.application
        // The app's start in the driver initialised the SDK.
        assertTrue(DWApplication.getInstance().isInitialised)
        DWApplication.getInstance().onTerminate()
        // A process with this pid under a :remote name makes the app seem to run outside its main
        // process.
        val other = ActivityManager.RunningAppProcessInfo("${application.packageName}:remote", android.os.Process.myPid(), null)
        shadowOf(application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(other))
        AppLifecycleImpl().onCreate(application)
        assertFalse(DWApplication.getInstance().isInitialised)
    }
}
