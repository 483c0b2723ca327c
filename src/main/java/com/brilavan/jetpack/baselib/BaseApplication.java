/*
 * Loads the AppLifecycles classes named in the manifest by reflection, sorts them by getIndex, and
 * forwards the Application's attach, create and terminate calls to each in that order. The list is
 * built in attachBaseContext, which Android runs before onCreate, so the later calls rely on it.
 */
package com.brilavan.jetpack.baselib;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's Application. Each AppLifecycles is named in the manifest as an application meta-data
 * whose value is "AppLifecycles"; they run in the order of getIndex().
 */
public class BaseApplication extends Application {

  private static final String APP_LIFECYCLES = "AppLifecycles";

  private List<AppLifecycles> lifecycles;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    lifecycles = findLifecycles(base);
    for (AppLifecycles lifecycle : lifecycles) {
      lifecycle.attachBaseContext(base);
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    List<ActivityLifecycleCallbacks> callbacks = new ArrayList<>();
    // Each lifecycle adds its callbacks before its own onCreate runs; all of them are registered
    // only after every onCreate has run.
    for (AppLifecycles lifecycle : lifecycles) {
      lifecycle.injectActivityLifecycle(this, callbacks);
      lifecycle.onCreate(this);
    }
    for (ActivityLifecycleCallbacks callback : callbacks) {
      registerActivityLifecycleCallbacks(callback);
    }
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    for (AppLifecycles lifecycle : lifecycles) {
      lifecycle.onTerminate(this);
    }
  }

  private static List<AppLifecycles> findLifecycles(Context context) {
    List<AppLifecycles> found = new ArrayList<>();
    try {
      ApplicationInfo info = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      if (metaData != null) {
        for (String name : metaData.keySet()) {
          if (APP_LIFECYCLES.equals(metaData.get(name))) {
            // The meta-data key is the class name. An entry whose value is not AppLifecycles is
            // skipped, and a named class that does not implement AppLifecycles throws
            // ClassCastException.
            found.add((AppLifecycles) Class.forName(name).getDeclaredConstructor().newInstance());
          }
        }
      }
    } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
      // A missing class or an unusable constructor stops the app at start-up.
      throw new IllegalStateException("Cannot load the app's AppLifecycles", e);
    }
    // Integer.compare cannot overflow, as subtraction could; the sort is stable, so equal indexes
    // keep the order they were found in.
    Collections.sort(found, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
    return found;
  }
}
