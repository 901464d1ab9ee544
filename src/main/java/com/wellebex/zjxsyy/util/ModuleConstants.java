/*
 * Integer IDs identifying app modules. The values are not contiguous: they jump from 9 to 16 and
 * from 24 to 32, so they do not form a dense index range.
 */
package com.wellebex.zjxsyy.util;

public class ModuleConstants {
    // 模块唯一ID
    public static final int MODULE_TYPE_MAIN = 0;
    public static final int MODULE_TYPE_USER = 1;
    public static final int MODULE_TYPE_REG = 2;
    public static final int MODULE_TYPE_DEP = 3;
    public static final int MODULE_TYPE_KB = 4;
    public static final int MODULE_TYPE_HOS = 5;
    public static final int MODULE_TYPE_FORUM = 6;
    public static final int MODULE_TYPE_GRAVIDA = 7;//增值服务，孕产服务
    public static final int MODULE_TYPE_SYMPTOM = 8;//增值服务，查症状
    public static final int MODULE_TYPE_BANNER = 9; //弹出图片广告
    public static final int MODULE_TYPE_GETREPORT = 16;
    public static final int MODULE_TYPE_LINECELL = 17;
    public static final int MODULE_TYPE_SEARCHFREE = 18;
    public static final int MODULE_TYPE_TJ = 19;//体检套餐
    public static final int MODULE_TYPE_HEALTH_ARCHIVE = 20;// 健康档案
    public static final int MODULE_TYPE_CARD_RECHARGE = 21;//诊疗卡充值
    public static final int MODULE_TYPE_CONSULATION = 22;//视频咨询
    public static final int MODULE_TYPE_NAV = 23;//就诊导航
    public static final int MODULE_TYPE_SATISFACTION = 24;//在线评价
    public static final int MODULE_TYPE_CARD_HANDLING = 32;//绑卡解绑


    public static final int MODULE_TYPE_MEDICAL_PRICE = 33;//诊间结算
    public static final int MODULE_TYPE_SELF_PAYMENT = 34;//院内自助
    public static final int MODULE_TYPE_MEAL = 35;// 订餐
    /**
     * All values are distinct and 36 is the highest so far; a new module needs an unused number.
     */
    public static final int MODULE_TYPE_SEARCH = 36;// 搜索
}
