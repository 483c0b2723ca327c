package com.baijiayun.livecore.context;

/**
 * Stand-in for the BaiJiaYun live SDK's room: its id.
 */
public class LiveRoom {

  private final long roomId;

  public LiveRoom(long roomId) {
    this.roomId = roomId;
  }

  public long getRoomId() {
    return roomId;
  }
}
