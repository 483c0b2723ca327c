package com.bokecc.sdk.mobile.live.replay;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

/**
 * Stand-in for the CC live SDK's replay login and its server: refused like a live login, or when
 * the record id is empty; otherwise it succeeds. No network.
 */
public class DWLiveReplay {

  private static final DWLiveReplay INSTANCE = new DWLiveReplay();

  public static DWLiveReplay getInstance() {
    return INSTANCE;
  }

  /**
   * Calls the listener before returning, while the CC SDK's replay login answers after its server
   * replies.
   */
  public void startLogin(ReplayLoginInfo loginInfo, DWLiveReplayLoginListener listener) {
    DWLiveException error = DWLive.check(loginInfo);
    if (error == null && TextUtils.isEmpty(loginInfo.getRecordId())) {
      error = new DWLiveException("recordId is empty", DWLive.ERROR_EMPTY_FIELD);
    }
    if (error != null) {
      listener.onException(error);
    } else {
      listener.onLogin(new TemplateInfo(), new Marquee());
    }
  }
}
