package com.wellebex.medclientengine.constants;

/**
 * 预约相关常量
 * 
 */
public class RegConstants {
    /**当日挂号*/
    public static final int REG_TODAY = 1;
    /**隔日挂号*/
    public static final int REG_NOT_TODAY = 2;
}
