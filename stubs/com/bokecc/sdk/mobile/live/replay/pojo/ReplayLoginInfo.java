package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

/**
 * Stand-in for the CC live SDK's replay login info: a login for one recording of one live.
 */
public class ReplayLoginInfo extends LoginInfo {

  private String liveId;
  private String recordId;

  public void setLiveId(String liveId) {
    this.liveId = liveId;
  }

  public String getRecordId() {
    return recordId;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }
}
