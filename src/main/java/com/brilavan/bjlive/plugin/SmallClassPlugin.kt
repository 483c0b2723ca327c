/*
 * Opens an interactive small-group classroom from JavaScript, by join code or by signed room id.
 * The public methods check camera, microphone and storage permissions. Without them the call is
 * held and onRequestPermissionsResult replays the matching private flow; with them the flow is
 * posted to the main thread. Each flow sets the default video resolution from the call, rejects on
 * the first empty required argument, sets the SDK-wide domain prefix, builds the enter-room model
 * and hands it to InteractiveClassUI. Only the join-code flow saves its inputs to the preference
 * file opened in load.
 */
package com.brilavan.bjlive.plugin

import android.Manifest
import android.content.pm.PackageManager
import android.text.TextUtils
import android.widget.Toast
import com.baijiahulian.common.cache.sp.SharePreferenceUtil
import com.baijiayun.groupclassui.InteractiveClassUI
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
 * Request code 40001 differs from the big-class plugin's 40002, so each plugin's callback matches
 * only its own request.
 */
@CapacitorPlugin(
    name = "BJSmallClass",
    permissions = [
        Permission(
            strings = [Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO],
            alias = "bjLive"
        )
    ],
    permissionRequestCode = SmallClassPlugin.SMALL_CLASS_PERMISSION_CODE
)
class SmallClassPlugin : Plugin() {
    companion object {
        const val BJ_SMALL_CLASS_STATE_CHANGE = "BJSmallClassStateChange"
        const val SMALL_CLASS_PERMISSION_CODE = 40001
        const val PERMISSION_DENIED_ERROR = "Unable to do file operation, user denied permission request"
    }

    /**
     * Assigned in load; any read before then makes lateinit throw.
     */
    private lateinit var mSharePreferenceUtil: SharePreferenceUtil

    /**
     * These keys and the file opened in load differ from the big-class plugin's, so the two
     * plugins keep separate saved values.
     */
    private val JOIN_CODE = "join_code"
    private val USER_NAME = "user_name"

    private val CUSTOM_CODE = "custom_code"

    /**
     * Runs when the bridge loads the plugin, before any plugin method, so callJoinCodeEnterRoom
     * can write its saved values.
     */
    override fun load() {
        mSharePreferenceUtil = SharePreferenceUtil(activity, "groupclassUI_demo_sharepreference_file")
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

    /**
     * Enters by join code. Unlike the big-class join-code flow, the domain in customStr is
     * required here, and there is no template choice.
     */
    private fun callJoinCodeEnterRoom(call: PluginCall) {

        // 获取必传参数
        val joinCode: String? = call.getString("joinCode")
        val customStr = call.getString("customStr")
        val userName = call.getString("userName")

        // 获取选填参数
        val userAvatar = call.getString("userAvatar")
        // An absent resolutionEnum falls back to 1 before LPResolutionType.from maps it.
        val resolutionEnumId = call.getInt("resolutionEnum", 1)
        val resolutionEnum = LPConstants.LPResolutionType.from(resolutionEnumId)
        // Set before any validation, so the default resolution changes even when the call is
        // rejected just after.
        InteractiveClassUI.setDefaultResolution(resolutionEnum)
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

        // A given customStr replaces the global prefix, which then also applies to later SDK
        // calls. An empty one rejects before any preference is written.
        if (!TextUtils.isEmpty(customStr)) {
            // 设置个性域名
            LiveSDK.customEnvironmentPrefix = customStr
        } else {
            Toast.makeText(activity, "请输入域名", Toast.LENGTH_SHORT).show()
            call.reject("请输入域名")
            return
        }
        val lpJoinCodeEnterRoomModel = LPJoinCodeEnterRoomModel(joinCode, userName)
        if (!TextUtils.isEmpty(userAvatar)) {
            lpJoinCodeEnterRoomModel.userAvatar = userAvatar
        }
        if (userTypeEnumId != null) {
            val userTypeEnum = LPConstants.LPUserType.from(userTypeEnumId)
            lpJoinCodeEnterRoomModel.userType = userTypeEnum
        }

        // 存储用户信息
        mSharePreferenceUtil.putString(JOIN_CODE, joinCode)
        mSharePreferenceUtil.putString(USER_NAME, userName)
        mSharePreferenceUtil.putString(CUSTOM_CODE, customStr)

        // Resolves right after handing the model over, so success means entry was started, with no
        // room state returned.
        InteractiveClassUI.enterRoom(activity, lpJoinCodeEnterRoomModel)
        call.resolve()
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
     * Enters by room id and signature. Here customStr is optional; without it, the prefix from an
     * earlier call stays in effect.
     */
    private fun callSignEnterRoom(call: PluginCall) {

        val roomId: String? = call.getString("roomId", null)
        val sign: String? = call.getString("sign", null)
        val customStr = call.getString("customStr")

        val groupId: Int = call.getInt("groupId", 0)
        val userName: String? = call.getString("userName")
        val userNumber: String? = call.getString("userNumber")
        val userAvatar: String? = call.getString("userAvatar")
        // Defaults to 0, so a user type always reaches the model.
        val userTypeEnumId: Int = call.getInt("userTypeEnum", 0)
        val resolutionEnumId = call.getInt("resolutionEnum", 1)
        val resolutionEnum = LPConstants.LPResolutionType.from(resolutionEnumId)
        // Runs before validation, so even a rejected call changes the default resolution.
        InteractiveClassUI.setDefaultResolution(resolutionEnum)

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
        if (!TextUtils.isEmpty(customStr)) {
            // 设置个性域名
            LiveSDK.customEnvironmentPrefix = customStr
            // The toast reads the prefix back from LiveSDK, so it shows the value just set.
            Toast.makeText(activity, "设置个性域名 " + LiveSDK.customEnvironmentPrefix + "成功", Toast.LENGTH_SHORT).show()
        }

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
        InteractiveClassUI.enterRoom(activity, lpSignEnterRoomModel)
        call.resolve()
    }

    /**
     * Receives the outcome of requestAllPermissions with the held call. It replays an entry flow
     * only when all permissions were granted.
     */
    override fun onRequestPermissionsResult(savedCall: PluginCall?, requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(savedCall, requestCode, permissions, grantResults)
        // The first denial rejects the held call and returns. For results [denied, granted,
        // granted], it stops at index 0.
        for (i in grantResults!!.indices) {
            val result = grantResults[i]
            val perm = permissions!![i]

            if (result == PackageManager.PERMISSION_DENIED) {
                Logger.debug(logTag, "User denied storage permission: $perm")
                savedCall?.reject(PERMISSION_DENIED_ERROR)
                return
            }
        }

        // The method name picks the flow, which is called directly in this callback rather than
        // through executeOnMainThread.
        if (requestCode == SMALL_CLASS_PERMISSION_CODE) {
            if (savedCall?.methodName == "joinCodeEnterRoom") {
                callJoinCodeEnterRoom(savedCall)
            } else if (savedCall?.methodName == "signEnterRoom") {
                callSignEnterRoom(savedCall)
            }
        }
    }

    /**
     * Builds {event, success, error: {code, description}} and emits it to JavaScript listeners of
     * BJ_SMALL_CLASS_STATE_CHANGE through the base-class notifyListeners.
     */
    private fun notifyListeners(event: LiveEventEnum, success: Boolean, code: Int, description: String) {
        val ret = JSObject()
        ret.put("event", event)
        val errorObject = JSObject()
        errorObject.put("code", code)
        errorObject.put("description", description)
        ret.put("error", errorObject)
        ret.put("success", success)
        notifyListeners(BJ_SMALL_CLASS_STATE_CHANGE, ret)
    }

}
