package com.baijiahulian.common.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the BaiJiaYun SDK's preferences helper: writes real SharedPreferences in the named
 * file.
 */
public class SharePreferenceUtil {

  private final SharedPreferences preferences;

  public SharePreferenceUtil(Context context, String fileName) {
    preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
  }

  public void putString(String key, String value) {
    preferences.edit().putString(key, value).apply();
  }
}
