/*
 * Exposes two JS-callable Capacitor methods. They log a viewer into a live room or a recorded
 * replay and, on success, open the matching player screen. Each call is saved first; if camera,
 * microphone and storage permissions are missing, the bridge requests them.
 * onRequestPermissionsResult then rejects the call on any denial, or resumes it by its method
 * name. Login fields are copied from the call into an SDK login object, and the login runs on the
 * main thread. The call resolves as soon as login starts, so JS learns the outcome only through
 * "livePlayerStateChange" events.
 */
package com.brilavan.bokecclive.plugins;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.ReplayPlayActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.getcapacitor.JSObject;
import com.getcapacitor.Logger;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.getcapacitor.annotation.Permission;

/**
 * 观看直播
 */
@CapacitorPlugin(
  name = "HDLivePlayer",
  permissionRequestCode = LivePlayerPlugin.LIVE_PLAYER_REQUEST_CODE,
  permissions = {
    @Permission(
      alias = "player",
      strings = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
  }
)
public class LivePlayerPlugin extends Plugin {

  // The permission result is matched against this code before the saved call is resumed.
  // The bridge hands a result to the first plugin with the code, so it differs from BJ's 40001/40002.
  static final int LIVE_PLAYER_REQUEST_CODE = 40003;

  // Sent as the rejection message when any of the three requested permissions is denied.
  private static final String PERMISSION_DENIED_ERROR = "Unable to do file operation, user denied permission request";

  // Every login outcome, live or replay, success or failure, is emitted under this event name.
  private static final String PLAYER_EVENT_LISTENER = "livePlayerStateChange";

  @Override
  public void load() {
  }

  @PluginMethod
  public void play(PluginCall call) {
    // Saving keeps the call alive across the asynchronous permission prompt, so it comes back as
    // savedCall in onRequestPermissionsResult.
    call.save();
    if (!hasRequiredPermissions()) {
      requestAllPermissions(call);
    } else {
      // Permissions are already held, so the saved copy is released. The call itself is still
      // resolved later, by startPlay.
      bridge.releaseCall(call);
      startPlay(call);
    }
  }

  private void startPlay(PluginCall call) {
    // Defaults to false when JS omits it; it is passed unchanged to the player activity on
    // successful login.
    boolean isVideoMain = call.getBoolean("isVideoMain", false);
    String userId = call.getString("userId");
    String roomId = call.getString("roomId");
    String viewerName = call.getString("viewerName");
    String viewerToken = call.getString("viewerToken");
    String viewerCustomUa = call.getString("viewerCustomUa");
    String viewerCustomInfo = call.getString("viewerCustomInfo");
    String groupId = call.getString("groupId");

    LoginInfo loginInfo = new LoginInfo();
    loginInfo.setUserId(userId);
    loginInfo.setRoomId(roomId);
    loginInfo.setViewerName(viewerName);
    loginInfo.setViewerToken(viewerToken);
    // Optional fields are set only when non-empty, so an empty string and a missing key behave the
    // same. The four fields above are set even when null.
    if (!TextUtils.isEmpty(viewerCustomUa)) {
      loginInfo.setViewerCustomUa(viewerCustomUa);
    }
    if (!TextUtils.isEmpty(viewerCustomInfo)) {
      loginInfo.setViewerCustomInfo(viewerCustomInfo);
    }
    if (!TextUtils.isEmpty(groupId)) {
      loginInfo.setGroupId(groupId);
    }

    // resolve runs right after startLogin is invoked, not inside the listener. A resolved call
    // therefore means the login was started, not that it succeeded.
    bridge.executeOnMainThread(() -> {
      doLiveLogin(loginInfo, isVideoMain);
      call.resolve();
    });
  }

  private void doLiveLogin(LoginInfo loginInfo, boolean isVideoMain) {
    DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {
      @Override
      public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
        Logger.debug("player client login success:");
        JSObject result = new JSObject();
        // The enum is stored as an object and serialised through its toString, so JS receives
        // "loginEvent".
        result.put("event", PlayerEventEnum.LOGIN_EVENT);
        result.put("success", true);
        notifyListeners(PLAYER_EVENT_LISTENER, result);
        // 打开播放页面
        LivePlayActivity.openActivity(getActivity(), isVideoMain);
      }

      @Override
      public void onException(DWLiveException e) {
        Logger.debug("login onFailure:"+ e.getMessage() + "code = " + e.getErrorCode());
        JSObject result = new JSObject();
        result.put("event", PlayerEventEnum.LOGIN_EVENT);
        JSObject error = new JSObject();
        // A failure payload looks like {event:"loginEvent", success:false, error:{code,
        // description}}, with the SDK's error code and message.
        error.put("code", e.getErrorCode());
        error.put("description", e.getMessage());
        result.put("error", error);
        result.put("success", false);
        notifyListeners(PLAYER_EVENT_LISTENER, result);
      }
    });
  }

  @PluginMethod
  public void replay(PluginCall call) {
    // Same save-then-check flow as play. The method name kept on the saved call is what routes it
    // back to startReplay after the prompt.
    call.save();
    if (!hasRequiredPermissions()) {
      requestAllPermissions(call);
    } else {
      bridge.releaseCall(call);
      startReplay(call);
    }
  }

  private void startReplay(PluginCall call) {
    boolean isVideoMain = call.getBoolean("isVideoMain", false);
    String userId = call.getString("userId");
    String roomId = call.getString("roomId");
    String viewerName = call.getString("viewerName");
    String viewerToken = call.getString("viewerToken");
    // liveId and recordId are set unconditionally, unlike groupId. recordId is also handed to the
    // replay activity on success.
    String liveId = call.getString("liveId");
    String recordId = call.getString("recordId");
    String groupId = call.getString("groupId");
    ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
    replayLoginInfo.setUserId(userId);
    replayLoginInfo.setRoomId(roomId);
    replayLoginInfo.setViewerName(viewerName);
    replayLoginInfo.setViewerToken(viewerToken);
    replayLoginInfo.setLiveId(liveId);
    replayLoginInfo.setRecordId(recordId);
    if (!TextUtils.isEmpty(groupId)) {
      replayLoginInfo.setGroupId(groupId);
    }
    // As with live play, the call resolves before the replay login result arrives.
    bridge.executeOnMainThread(() -> {
      startLiveReplay(replayLoginInfo, isVideoMain);
      call.resolve();
    });
  }

  private void startLiveReplay(ReplayLoginInfo replayLoginInfo, boolean isVideoMain) {
    DWLiveReplay.getInstance().startLogin(replayLoginInfo, new DWLiveReplayLoginListener() {
      @Override
      public void onLogin(TemplateInfo templateInfo, Marquee marquee) {
        // The replay success callback gets only template and marquee data, with no viewer or room
        // info. The event payload is identical to the live one.
        Logger.debug("RePlayer client login success:");
        JSObject result = new JSObject();
        result.put("event", PlayerEventEnum.LOGIN_EVENT);
        result.put("success", true);
        notifyListeners(PLAYER_EVENT_LISTENER, result);
        // 打开播放页面
        ReplayPlayActivity.openActivity(getActivity(), isVideoMain, replayLoginInfo.getRecordId());
      }

      @Override
      public void onException(DWLiveException e) {
        Logger.debug("login onFailure:"+ e.getMessage() + "code = " + e.getErrorCode());
        JSObject result = new JSObject();
        result.put("event", PlayerEventEnum.LOGIN_EVENT);
        JSObject error = new JSObject();
        error.put("code", e.getErrorCode());
        error.put("description", e.getMessage());
        result.put("error", error);
        result.put("success", false);
        notifyListeners(PLAYER_EVENT_LISTENER, result);
      }
    });
  }

  @Override
  protected void onRequestPermissionsResult(PluginCall savedCall, int requestCode, String[] permissions, int[] grantResults) {
    Logger.debug(getLogTag(), "handling request perms result");

    // The loop stops at the first denied entry and rejects, so one denial out of camera,
    // microphone and storage fails the whole call. Empty arrays skip the loop and go straight to
    // resuming.
    for (int i = 0; i < grantResults.length; i++) {
      int result = grantResults[i];
      String perm = permissions[i];
      if (result == PackageManager.PERMISSION_DENIED) {
        Logger.debug(getLogTag(), "User denied storage permission: " + perm);
        savedCall.reject(PERMISSION_DENIED_ERROR);
        return;
      }
    }

    // All permissions granted: resume the call that requested them
    if (requestCode == LIVE_PLAYER_REQUEST_CODE) {
      // Neither branch runs for a method name other than "play" or "replay".
      if (savedCall.getMethodName().equals("play")) {
        // startPlay reads its options from the saved call, which still carries the arguments JS
        // originally passed.
        startPlay(savedCall);
      } else if (savedCall.getMethodName().equals("replay")) {
        startReplay(savedCall);
      }
    }
  }
}
