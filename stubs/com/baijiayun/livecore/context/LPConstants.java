package com.baijiayun.livecore.context;

/**
 * Stand-in for the BaiJiaYun live SDK's constants: user types and resolutions by their numbers;
 * a number outside the list gives the first.
 */
public class LPConstants {

  public enum LPUserType {
    Student, Teacher, Assistant;

    public static LPUserType from(int type) {
      return type >= 0 && type < values().length ? values()[type] : Student;
    }
  }

  public enum LPResolutionType {
    LOW, STANDARD, HIGH;

    public static LPResolutionType from(int type) {
      return type >= 0 && type < values().length ? values()[type] : LOW;
    }
  }
}
