/*
 * Defines integer schedule states and shifts, and maps a state to its Chinese label.
 */
package com.wellebex.medclientengine.constants;

public final class ScheduleConstants {
  /**
   * States and shifts both use the values 0 to 3, so a bare int must be read with the field it
   * came from.
   */
  public final static int SCHEDULE_STATE_NONE = 0;// 0-未开始',
  public final static int SCHEDULE_STATE_FREE = 1;//可预约
  public final static int SCHEDULE_STATE_FULL = 2;// 已满'
  public final static int SCHEDULE_STATE_STOP = 3;// 停诊'

  public final static int SCHEDULE_SHIFT_ALL = 0;// 全天'
  public final static int SCHEDULE_SHIFT_UP = 1;// 上午
  public final static int SCHEDULE_SHIFT_DOWN = 2;// 下午'
  public final static int SCHEDULE_SHIFT_NONE = 3;// 未排班'
  public final static int SCHEDULE_SHIFT_NIGHT = 4;// 晚班'

    public final static int SCHEDULE_SHIFT_MID = 12;// 中午
  public final static int SCHEDULE_SHIFT_DAY = SCHEDULE_SHIFT_ALL;// 昼


  public static String getStateDesc(int state){
    String desc;
    switch (state){
      case SCHEDULE_STATE_NONE:
        desc = "未开始";
        break;
      case SCHEDULE_STATE_FULL:
        desc = "已满";
        break;
      case SCHEDULE_STATE_STOP:
        desc = "停诊";
        break;
      // Reached by SCHEDULE_STATE_FREE (1) and by every unlisted value, such as -1 or 7, which all
      // get "可以预约".
      default:
        desc = "可以预约";
        break;
    }
    return desc;
  }
}
