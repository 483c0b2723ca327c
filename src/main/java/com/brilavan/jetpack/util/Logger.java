/*
 * Writes debug-level messages to Android's log under the caller's tag.
 */
package com.brilavan.jetpack.util;

import android.util.Log;

public final class Logger {

  private Logger() {
  }

  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }
}
