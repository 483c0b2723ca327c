package com.bokecc.sdk.mobile.live.Exception;

/**
 * Stand-in for the CC live SDK's error: a message and an error code.
 */
public class DWLiveException extends Exception {

  private final int errorCode;

  public DWLiveException(String message, int errorCode) {
    super(message);
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
