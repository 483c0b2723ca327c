package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;

import standin.ExtrasScreen;

/**
 * Stand-in for the CC live demo's live player screen: shows what it was opened with.
 */
public class LivePlayActivity extends ExtrasScreen {

  public static void openActivity(Activity activity, boolean isVideoMain) {
    activity.startActivity(new Intent(activity, LivePlayActivity.class).putExtra("isVideoMain", isVideoMain));
  }
}
