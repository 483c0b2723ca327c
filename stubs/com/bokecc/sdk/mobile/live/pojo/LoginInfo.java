package com.bokecc.sdk.mobile.live.pojo;

/**
 * Stand-in for the CC live SDK's login info: what a viewer logs in with.
 */
public class LoginInfo {

  private String userId;
  private String roomId;
  private String viewerName;
  private String viewerToken;
  private String viewerCustomUa;
  private String viewerCustomInfo;
  private String groupId;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getRoomId() {
    return roomId;
  }

  public void setRoomId(String roomId) {
    this.roomId = roomId;
  }

  public void setViewerName(String viewerName) {
    this.viewerName = viewerName;
  }

  public void setViewerToken(String viewerToken) {
    this.viewerToken = viewerToken;
  }

  public void setViewerCustomUa(String viewerCustomUa) {
    this.viewerCustomUa = viewerCustomUa;
  }

  public void setViewerCustomInfo(String viewerCustomInfo) {
    this.viewerCustomInfo = viewerCustomInfo;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }
}
