/*
 * Drives the app from a test as the page and the user would. The constructor boots the activity
 * and finds the bridge's JavaScript interface, and send posts one message and then pumps. pump
 * alternates idling the background loopers with draining the main looper, calling record after
 * each step. record turns each new evaluated script, rise in the Toast count, started activity and
 * permission request into one string in events, and each public call returns only the part of
 * events added since it began. When permissionAnswer is set, record answers a new request at once
 * through answerPermissions, which pumps in turn.
 */
package com.brilavan.bokecclive

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.getcapacitor.JSObject
import com.getcapacitor.MessageHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * Plays the phone and the web page under Robolectric: boots MainActivity (after the Application
 * that the manifest names), sends the page's messages to the bridge's message handler and records,
 * one line each, every reply that reaches the page, every Toast and every screen started.
 */
class AppDriver {
    /**
     * setup takes the activity through create, start and resume, so the bridge and its WebView
     * exist before the fields below read them; these fields depend on this order.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val webView = shadowOf(activity.bridge.webView)
    /**
     * Throws if nothing of type MessageHandler is registered under this name.
     */
    private val messageHandler = webView.getJavascriptInterface("androidBridge") as MessageHandler
    /**
     * Counter for generated callback ids; the first one sent is "1".
     */
    private var callbackId = 0
    /**
     * Compared by reference, so two replies with equal text still count as two when they are
     * different String objects.
     */
    private var lastScript: String? = null
    /**
     * Toasts shown during startup are not recorded; only a rise above this count is.
     */
    private var toastCount = ShadowToast.shownToastCount()
    /**
     * Taken after setup, so a request made during startup is never recorded as new.
     */
    private var lastRequest: ShadowActivity.PermissionsRequest? = shadowOf(activity).lastRequestedPermission

    /** Answers each permission request: true allows, false denies, null leaves it waiting. */
    var permissionAnswer: Boolean? = null
    val screens = ArrayList<Intent>()
    val events = ArrayList<String>()

    /**
     * Grants all of PERMISSIONS up front, so a plugin's check passes without asking.
     */
    fun grantPermissions() {
        shadowOf(activity.application).grantPermissions(*PERMISSIONS)
    }

    /**
     * Plain string interpolation: ids must not contain quotes and options must be JSON text;
     * call("HDLivePlayer", "play") sends options {}.
     */
    fun call(pluginId: String, methodName: String, options: String = "{}"): List<String> {
        return send("""{"pluginId":"$pluginId","methodName":"$methodName","options":$options}""")
    }

    /** Sends one message as the page does; type and callbackId are filled in where missing. */
    fun send(json: String): List<String> {
        val message = JSObject(json)
        if (!message.has("type")) message.put("type", "message")
        // A callbackId given in json is kept and does not advance the counter.
        if (!message.has("callbackId")) message.put("callbackId", "${++callbackId}")
        // Events of this call start at this index; the copy returned is not changed by later
        // events.
        val from = events.size
        messageHandler.postMessage(message.toString())
        pump()
        return events.subList(from, events.size).toList()
    }

    fun answerPermissions(allow: Boolean): List<String> {
        val from = events.size
        // Answers the latest request; throws NullPointerException if none was ever made.
        val request = shadowOf(activity).lastRequestedPermission
        val perms = request.requestedPermissions
        // A denial revokes nothing granted earlier, which is why a test revokes permissions itself
        // before denying.
        if (allow) shadowOf(activity.application).grantPermissions(*perms)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        events += "permission ${if (allow) "allowed" else "denied"}"
        // The system's delivery of a result ends the pending request before handing it on.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        activity.onRequestPermissionsResult(request.requestCode, perms, IntArray(perms.size) { result })
        pump()
        return events.subList(from, events.size).toList()
    }

    /** Runs the plugins' thread and the main thread until both are idle, recording what shows. */
    private fun pump() {
        val main = shadowOf(Looper.getMainLooper())
        // Work on one looper can post to another, for example a plugin thread posting to main,
        // which posts back. Four rounds follow such hand-offs, and work still queued after the
        // fourth round is neither run nor recorded.
        repeat(4) {
            ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() && it.thread.isAlive }
                .forEach { shadowOf(it).idle() }
            record()
            while (!main.isIdle) {
                // One task at a time, with record after each, because lastEvaluatedJavascript
                // keeps only the latest script, and a reply overwritten before record would be
                // lost.
                main.runOneTask()
                record()
            }
        }
    }

    private fun record() {
        val script = webView.lastEvaluatedJavascript
        if (script != null && script !== lastScript) {
            lastScript = script
            // A reply script such as x.fromNative({"success":true}) gives {"success":true}. Text
            // without fromNative( is parsed whole.
            val reply = JSObject(script.substringAfter("fromNative(").removeSuffix(")"))
            // A missing or false success counts as a reject, which then needs error.message; a
            // reply without it throws.
            val outcome = if (reply.getBool("success") == true) "resolve ${reply.optJSONObject("data") ?: ""}"
            else "reject ${reply.getJSObject("error")!!.getString("message")}"
            // trim drops the trailing space of a resolve with no data, giving "reply
            // HDLivePlayer.play resolve".
            events += "reply ${reply.getString("pluginId")}.${reply.getString("methodName")} $outcome".trim()
        }
        // If two Toasts show between record calls, only the latest text is recorded.
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount()
            events += "toast ${ShadowToast.getTextOfLatestToast()}"
        }
        while (true) {
            // nextStartedActivity removes each Intent it returns, so this loop drains all of them.
            val intent = shadowOf(activity.application).nextStartedActivity ?: break
            // The system's permission dialog shows as its own event below.
            val screen = intent.component?.className ?: continue
            screens += intent
            // Keys are sorted, as in {isVideoMain=false, recordId=rec9}; no extras gives {}.
            val extras = intent.extras?.let { e -> e.keySet().sorted().joinToString { "$it=${e.get(it)}" } }
            events += "screen $screen {${extras ?: ""}}"
        }
        val request: ShadowActivity.PermissionsRequest? = shadowOf(activity).lastRequestedPermission
        if (request != null && request !== lastRequest) {
            lastRequest = request
            events += "permission request ${request.requestCode} ${request.requestedPermissions.sorted()}"
            // This happens inside the current pump, so with permissionAnswer set a whole
            // request-and-answer cycle finishes within one send; with null the request waits for
            // answerPermissions.
            permissionAnswer?.let { answerPermissions(it) }
        }
    }

    companion object {
        val PERMISSIONS = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
