/*
 * Login, play and replay event kinds. Their toString gives the camelCase names sent to JS
 * listeners; only LOGIN_EVENT is emitted by the player plugin.
 */
package com.brilavan.bokecclive.plugins;

public enum PlayerEventEnum {
  /**
   * 登录事件
   */
  LOGIN_EVENT() {
    @Override
    public String toString() {
      return "loginEvent";
    }
  },

  PLAY_EVENT() {
    @Override
    public String toString() {
      return "playEvent";
    }
  },

  REPLAY_EVENT() {
    @Override
    public String toString() {
      return "replayEvent";
    }
  };
}
