/*
 * BaseApplication first calls attachBaseContext on every instance, then in onCreate calls
 * injectActivityLifecycle and onCreate on each in turn; implementations need a callable
 * no-argument constructor.
 */
package com.brilavan.jetpack.baselib;

import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * A part of the app that takes part in the Application's lifecycle. BaseApplication runs each one
 * that the manifest names, in the order of getIndex().
 */
public interface AppLifecycles {

  void attachBaseContext(Context base);

  void onCreate(Application application);

  void onTerminate(Application application);

  /**
   * Adds the activity callbacks that the Application registers when it is created.
   */
  void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list);

  int getIndex();
}
