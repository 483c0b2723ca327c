package com.bokecc.sdk.mobile.live;

import android.text.TextUtils;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

/**
 * Stand-in for the CC live SDK and its login server: a login is refused when the SDK was not
 * started or the room or user id is empty, and otherwise succeeds. No network.
 */
public class DWLive {

  public static final int ERROR_NOT_INITIALISED = 1001;
  public static final int ERROR_EMPTY_FIELD = 1002;

  private static final DWLive INSTANCE = new DWLive();

  public static DWLive getInstance() {
    return INSTANCE;
  }

  /**
   * startLogin calls the listener before it returns, on the caller's thread, whereas the CC SDK's
   * login answers only after its server replies.
   */
  public void startLogin(LoginInfo loginInfo, DWLiveLoginListener listener) {
    DWLiveException error = check(loginInfo);
    if (error != null) {
      listener.onException(error);
    } else {
      listener.onLogin(new TemplateInfo(), new Viewer(), new RoomInfo(), new PublishInfo());
    }
  }

  /**
   * Returns why the login is refused, or null when it may go on.
   */
  public static DWLiveException check(LoginInfo loginInfo) {
    if (!DWApplication.getInstance().isInitialised()) {
      return new DWLiveException("SDK not initialised", ERROR_NOT_INITIALISED);
    }
    if (TextUtils.isEmpty(loginInfo.getRoomId())) {
      return new DWLiveException("roomId is empty", ERROR_EMPTY_FIELD);
    }
    if (TextUtils.isEmpty(loginInfo.getUserId())) {
      return new DWLiveException("userId is empty", ERROR_EMPTY_FIELD);
    }
    return null;
  }
}
