package com.baijiayun.livecore;

/**
 * Stand-in for the BaiJiaYun live SDK's settings: the custom domain prefix that rooms are entered
 * under.
 */
public class LiveSDK {

  public static String customEnvironmentPrefix;
}
