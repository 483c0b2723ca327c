package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;

import standin.ExtrasScreen;

/**
 * Stand-in for the CC live demo's replay player screen: shows what it was opened with.
 */
public class ReplayPlayActivity extends ExtrasScreen {

  public static void openActivity(Activity activity, boolean isVideoMain, String recordId) {
    activity.startActivity(new Intent(activity, ReplayPlayActivity.class)
        .putExtra("isVideoMain", isVideoMain)
        .putExtra("recordId", recordId));
  }
}
