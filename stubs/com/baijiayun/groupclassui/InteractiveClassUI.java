package com.baijiayun.groupclassui;

import android.content.Context;

import com.baijiayun.live.ui.LiveRoomActivity;
import com.baijiayun.livecore.context.LPConstants;

/**
 * Stand-in for the BaiJiaYun interactive (small) class UI: enters the stand-in room screen with the
 * default resolution last set; the model is a join-code or a sign entry.
 */
public class InteractiveClassUI {

  private static LPConstants.LPResolutionType defaultResolution;

  public static void setDefaultResolution(LPConstants.LPResolutionType resolution) {
    defaultResolution = resolution;
  }

  public static void enterRoom(Context context, Object model) {
    LiveRoomActivity.start(context, "interactive", defaultResolution, model);
  }
}
