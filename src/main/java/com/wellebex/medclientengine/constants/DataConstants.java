/*
 * Defines string keys for local data caches, one per kind of data, so code that stores and code
 * that reads use the same key.
 */
package com.wellebex.medclientengine.constants;

/**
 * 本地数据相关常量
 * 
 */
public class DataConstants {
    /**码表数据统一缓存key*/
    public static final String KEY_DEPARTMENT_DATA = "department_data";
    public static final String KEY_DOCTOR_DATA = "doctor_data";
    public static final String KEY_SCHEDULE_DATA = "schedule_data";
    public static final String KEY_PUSH_DATA = "push_data";
    public static final String KEY_ARTICLE_DATA= "article_data";
    public static final String KEY_PERSONAL_DATA = "personal_data";
}
