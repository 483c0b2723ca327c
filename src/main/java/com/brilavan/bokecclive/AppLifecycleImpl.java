/*
 * Starts the live-video SDK wrapper once, when the application is created, and only in the process
 * whose name equals the package name. It shuts the wrapper down when the application terminates.
 * onCreate finds the current process name by matching this pid against the running app processes,
 * then calls init. The attach and activity-injection hooks do nothing.
 */
package com.brilavan.bokecclive;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bokecc.dwlivedemo.DWApplication;
import com.brilavan.jetpack.baselib.AppLifecycles;
import com.brilavan.jetpack.util.Logger;

import java.util.List;

public class AppLifecycleImpl implements AppLifecycles {

  @Override
  public void attachBaseContext(Context base) {

  }

  @Override
  public void onCreate(Application application) {
    Logger.debug("AppLifecycle", this.getClass().getName());
    if (mainProcess(application)) {
      init(application);
    }
  }

  @Override
  public void onTerminate(Application application) {
    Logger.debug("CCApplication","sdk_bokecc CCApplication onTerminate");
    // Teardown runs in every process, unlike onCreate, which initialises only in the main process.
    DWApplication.getInstance().onTerminate();
  }

  private void init(Application application) {
    DWApplication.getInstance().init(application);
    Logger.debug("CCApplication","sdk_bokecc init");
  }

  // Only initialise the SDK in the app's main process
  private boolean mainProcess(Application application) {
    String processName = getCurrentProcessName(application);
    // A secondary process has a different name. A null name from getCurrentProcessName also
    // compares unequal. In both cases init is skipped.
    return application.getPackageName().equals(processName);
  }

  public String getCurrentProcessName(Application application) {
    int pid = android.os.Process.myPid();
    ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
      if (processInfo.pid == pid) return processInfo.processName;
    }
    // Reached when no running-process entry has this pid, which makes mainProcess return false.
    return null;
  }

  @Override
  public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> list) {

  }

  @Override
  public int getIndex() {
    return 100;
  }
}
