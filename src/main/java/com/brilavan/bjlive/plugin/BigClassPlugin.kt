/*
 * Opens a live classroom from JavaScript in one of two ways: by join code, or by signed room id.
 * Each public method first checks the camera, microphone and storage permissions. If any is
 * missing, it requests them and holds the call, and onRequestPermissionsResult later replays the
 * matching private flow; otherwise the flow is posted to the main thread. Both flows read the call
 * arguments, reject on the first missing required value, set the SDK-wide domain prefix, build the
 * SDK's enter-room model and open either the one-to-one or the standard template. Only the
 * join-code flow saves its inputs to the preference file opened in load.
 */
package com.brilavan.bjlive.plugin

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.Toast
import com.baijiahulian.common.cache.sp.SharePreferenceUtil
import com.baijiayun.live.ui.LiveSDKWithUI
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel
import com.baijiayun.livecore.models.LPSignEnterRoomModel
import com.getcapacitor.JSObject
import com.getcapacitor.Logger
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission

/**
 * The permissionRequestCode given here comes back as requestCode in onRequestPermissionsResult. It
 * differs from the small-class plugin's 40001.
 */
@CapacitorPlugin(
    name = "BJBigClass",
    permissions = [
        Permission(
            strings = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO],
            alias = "bjLive"
        )
    ],
    permissionRequestCode = BigClassPlugin.BIG_CLASS_PERMISSION_CODE
)
class BigClassPlugin : Plugin() {
    companion object {
        const val BJ_BIG_CLASS_STATE_CHANGE = "BJBigClassStateChange"
        const val BIG_CLASS_PERMISSION_CODE = 40002
        const val PERMISSION_DENIED_ERROR = "Unable to do file operation, user denied permission request"
    }
    /**
     * Assigned in load, so reading it before the plugin is loaded makes lateinit throw.
     */
    private lateinit var mSharePreferenceUtil: SharePreferenceUtil

    /**
     * Key in the live_temp preferences under which callJoinCodeEnterRoom stores the join code.
     */
    private val JOIN_CODE = "code"

    /**
     * Key under which callJoinCodeEnterRoom stores the userName argument.
     */
    private val USER_NAME = "domain"

    /**
     * Key for customStr, written on every join-code entry that passes validation, whether or not
     * customStr was given.
     */
    private val CUSTOM_CODE = "custom_code"

    /**
     * Runs when the bridge loads the plugin, before any plugin method, so the preference helper
     * exists when callJoinCodeEnterRoom writes to it.
     */
    override fun load() {
        mSharePreferenceUtil = SharePreferenceUtil(activity, "live_temp")
    }

    @PluginMethod
    fun joinCodeEnterRoom(call: PluginCall) {
        if (!hasRequiredPermissions()) {
            requestAllPermissions(call)
            return
        }
        // The flow shows toasts and opens the room from the activity, so it is posted to the main
        // thread.
        bridge.executeOnMainThread {
            callJoinCodeEnterRoom(call)
        }
    }

    @PluginMethod
    fun signEnterRoom(call: PluginCall) {
        if (!hasRequiredPermissions()) {
            requestAllPermissions(call)
            return
        }
        bridge.executeOnMainThread {
            callSignEnterRoom(call)
        }
    }

    /**
     * Enters by join code and user name, both required. The domain, avatar and user type are
     * optional, and a rejection shows the same text in a toast.
     */
    private fun callJoinCodeEnterRoom(call: PluginCall) {
        // 获取必传参数
        val joinCode: String? = call.getString("joinCode")
        val customStr = call.getString("customStr")
        val userName = call.getString("userName")

        // 获取选填参数
        val userAvatar = call.getString("userAvatar")
        // An absent templateType reads as 0, so only an explicit 1 later selects the one-to-one
        // template.
        val templateType: Int? = call.getInt("templateType", 0)
        // Default null leaves the model's user type unset when the caller omits it.
        val userTypeEnumId: Int? = call.getInt("userTypeEnum", null)

        // 判断参数
        if (TextUtils.isEmpty(joinCode)) {
            Toast.makeText(activity, "请输入参加码", Toast.LENGTH_SHORT).show()
            call.reject("请输入参加码")
            return
        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show()
            call.reject("请输入昵称")
            return
        }

        // An empty customStr keeps whatever prefix an earlier call set, because
        // LiveSDK.customEnvironmentPrefix is global.
        if (!TextUtils.isEmpty(customStr)) {
            // 设置个性域名
            LiveSDK.customEnvironmentPrefix = customStr
        }
        val lpJoinCodeEnterRoomModel = LPJoinCodeEnterRoomModel(joinCode, userName)
        if (!TextUtils.isEmpty(userAvatar)) {
            lpJoinCodeEnterRoomModel.userAvatar = userAvatar
        }
        // LPUserType.from turns the integer into the SDK's user-type enum, applied only when the
        // caller sent one.
        if (userTypeEnumId != null) {
            val userTypeEnum = LPConstants.LPUserType.from(userTypeEnumId)
            lpJoinCodeEnterRoomModel.userType = userTypeEnum
        }

        // Stored only after validation passes, so a rejected call never overwrites the saved
        // values.
        mSharePreferenceUtil.putString(JOIN_CODE, joinCode)
        mSharePreferenceUtil.putString(USER_NAME, userName)
        mSharePreferenceUtil.putString(CUSTOM_CODE, customStr)


        // templateType 1 opens the one-to-one template; 0, 2 or an absent value open the standard
        // room.
        if (templateType != null && templateType == 1) {
            LiveSDKWithUI.enterRoomWithOne2OneTemplate(activity, lpJoinCodeEnterRoomModel)
        } else {
            LiveSDKWithUI.enterRoom(activity, lpJoinCodeEnterRoomModel)
        }
        // Resolves as soon as the SDK is asked to open the room, so success means entry was
        // started, not that the session went well.
        call.resolve()
    }

    /**
     * Enters by room id and signature. Unlike the join-code flow, customStr is required here, so
     * the global prefix is always replaced before entry.
     */
    private fun callSignEnterRoom(call: PluginCall) {

        val roomId: String? = call.getString("roomId", null)
        val sign: String? = call.getString("sign", null)
        val customStr = call.getString("customStr")

        val groupId: Int = call.getInt("groupId", 0)
        val userName: String? = call.getString("userName")
        val userNumber: String? = call.getString("userNumber")
        val userAvatar: String? = call.getString("userAvatar")
        // Defaults to 0, so a user type always reaches the model, unlike the join-code flow.
        val userTypeEnumId: Int = call.getInt("userTypeEnum", 0)
        val templateType: Int? = call.getInt("templateType", 0)

        if (TextUtils.isEmpty(roomId)) {
            call.reject("roomId 不能为 空")
            return
        }
        if (TextUtils.isEmpty(sign)) {
            call.reject("sign 不能为 空")
            return
        }
        if (TextUtils.isEmpty(userName)) {
            call.reject("userName 不能为 空")
            return
        }
        if (TextUtils.isEmpty(userNumber)) {
            call.reject("userNumber 不能为 空")
            return
        }
        // Only this check shows a toast; the earlier checks reject silently.
        if (TextUtils.isEmpty(customStr)) {
            Toast.makeText(activity, "请输入域名", Toast.LENGTH_SHORT).show()
            call.reject("请输入域名")
            return
        }

        // 设置个性域名
        LiveSDK.customEnvironmentPrefix = customStr

        val userType = LPConstants.LPUserType.from(userTypeEnumId)
        // roomId must be decimal digits that fit a Long; for example "12345" becomes 12345L, while
        // other text makes toLong throw.
        val lpSignEnterRoomModel = LPSignEnterRoomModel(
            roomId!!.toLong(),
            userName,
            userNumber,
            userAvatar,
            groupId,
            userType,
            sign)

        if (templateType != null && templateType == 1) {
            LiveSDKWithUI.enterRoomWithOne2OneTemplate(activity, lpSignEnterRoomModel)
        } else {
            LiveSDKWithUI.enterRoom(activity, lpSignEnterRoomModel)
        }
        call.resolve()
    }

    /**
     * Receives the result of requestAllPermissions together with the held call. It replays an
     * entry flow only when every requested permission was granted.
     */
    override fun onRequestPermissionsResult(savedCall: PluginCall?, requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(savedCall, requestCode, permissions, grantResults)
        // The first denial rejects and stops. For results [granted, denied, granted], it rejects
        // at index 1 and replays nothing.
        for (i in grantResults!!.indices) {
            val result = grantResults[i]
            val perm = permissions!![i]
            if (result == PackageManager.PERMISSION_DENIED) {
                Logger.debug(logTag, "User denied storage permission: $perm")
                savedCall?.reject(PERMISSION_DENIED_ERROR)
                return
            }
        }

        // The method name picks which entry flow to replay.
        if (requestCode == BIG_CLASS_PERMISSION_CODE) {
            // Replays the private flow directly in this callback, not through executeOnMainThread
            // as the public methods do.
            if (savedCall?.methodName == "joinCodeEnterRoom") {
                callJoinCodeEnterRoom(savedCall)
            } else if (savedCall?.methodName == "signEnterRoom") {
                callSignEnterRoom(savedCall)
            }
        }
    }

    /**
     * Builds {event, success, error: {code, description}} and sends it to JavaScript listeners of
     * BJ_BIG_CLASS_STATE_CHANGE through the base-class notifyListeners.
     */
    private fun notifyListeners(
        event: LiveEventEnum,
        success: Boolean,
        code: Int,
        description: String
    ) {
        val ret = JSObject()
        ret.put("event", event)
        val errorObject = JSObject()
        errorObject.put("code", code)
        errorObject.put("description", description)
        ret.put("error", errorObject)
        ret.put("success", success)
        notifyListeners(BJ_BIG_CLASS_STATE_CHANGE, ret)
    }
}
