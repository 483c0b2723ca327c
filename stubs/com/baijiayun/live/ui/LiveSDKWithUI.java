package com.baijiayun.live.ui;

import android.content.Context;

/**
 * Stand-in for the BaiJiaYun big-class UI: enters the stand-in room screen with the standard or the
 * one-to-one template; the model is a join-code or a sign entry.
 */
public class LiveSDKWithUI {

  public static void enterRoom(Context context, Object model) {
    LiveRoomActivity.start(context, "standard", null, model);
  }

  public static void enterRoomWithOne2OneTemplate(Context context, Object model) {
    LiveRoomActivity.start(context, "one2one", null, model);
  }
}
