package com.bokecc.dwlivedemo;

import android.app.Application;

/**
 * Stand-in for the CC live demo's SDK start: init starts the SDK that the logins need, onTerminate
 * stops it.
 */
public class DWApplication {

  private static final DWApplication INSTANCE = new DWApplication();

  private Application application;

  public static DWApplication getInstance() {
    return INSTANCE;
  }

  public void init(Application application) {
    this.application = application;
  }

  public void onTerminate() {
    application = null;
  }

  public boolean isInitialised() {
    return application != null;
  }
}
