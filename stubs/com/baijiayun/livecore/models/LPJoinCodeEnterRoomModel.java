package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

/**
 * Stand-in for the BaiJiaYun live SDK's join-code entry: what a room is entered with.
 */
public class LPJoinCodeEnterRoomModel {

  public final String joinCode;
  public final String userName;
  public String userAvatar;
  public LPConstants.LPUserType userType = LPConstants.LPUserType.Student;

  public LPJoinCodeEnterRoomModel(String joinCode, String userName) {
    this.joinCode = joinCode;
    this.userName = userName;
  }
}
