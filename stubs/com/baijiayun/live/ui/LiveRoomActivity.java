package com.baijiayun.live.ui;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.livecore.LiveSDK;

import java.io.Serializable;
import java.lang.reflect.Field;

import standin.ExtrasScreen;

/**
 * Stand-in for the BaiJiaYun live-room screens (big class and interactive class): shows the
 * template, the default resolution, the domain prefix and the entry model's fields it was entered
 * with.
 */
public class LiveRoomActivity extends ExtrasScreen {

  public static void start(Context context, String template, Object resolution, Object model) {
    Intent intent = new Intent(context, LiveRoomActivity.class)
        .putExtra("template", template)
        .putExtra("resolution", (Serializable) resolution)
        .putExtra("domain", LiveSDK.customEnvironmentPrefix);
    try {
      for (Field field : model.getClass().getFields()) {
        intent.putExtra(field.getName(), (Serializable) field.get(model));
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    context.startActivity(intent);
  }
}
