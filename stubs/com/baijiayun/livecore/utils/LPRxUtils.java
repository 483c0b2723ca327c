package com.baijiayun.livecore.utils;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the BaiJiaYun live SDK's Rx helper.
 */
public class LPRxUtils {

  public static void dispose(Disposable disposable) {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }
}
