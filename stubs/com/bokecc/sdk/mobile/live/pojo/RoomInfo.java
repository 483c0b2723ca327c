package com.bokecc.sdk.mobile.live.pojo;

/**
 * Stand-in for the CC live SDK's RoomInfo, handed to a login listener.
 */
public class RoomInfo {
}
