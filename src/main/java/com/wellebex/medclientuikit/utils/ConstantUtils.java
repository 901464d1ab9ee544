/*
 * Groups shared intent-extra keys, the integer codes stored under them, and status codes as static
 * constants.
 */
package com.wellebex.medclientuikit.utils;

public class ConstantUtils {
	/* 通用 */
	public static final String KEY_FIRST_RUN = "first_run";

	/**
	 * Values stored under KEY_TOOLBAR_TYPE run from 0 to 3, each distinct.
	 */
	public static final String KEY_TOOLBAR_TYPE = "toolbar_type"; 
	public static final int    TOOLBAR_USER = 0;
	public static final int    TOOLBAR_MESSAGE = 1;
	public static final int    TOOLBAR_DYNAMIC = 2;
	public static final int    TOOLBAR_CONSULTATION = 3;

	public static final String KEY_OPERATION_TYPE = "operation_type";
	public static final int    REQUEST_CODE_SIGNIN = 16;

	/**
	 * Result codes stored under KEY_RESULT_TYPE run from 1 to 7; 0 is not one of them.
	 */
	public static final String KEY_RESULT_TYPE = "result_type";
	public static final int    RESULT_SIGIN_SUCCESS = 1;
	public static final int    RESULT_NICKNAME = 2;
	public static final int    RESULT_PHONE = 3;
	public static final int    RESULT_EMAIL = 4;
	public static final int    RESULT_ADDRESS = 5;
	public static final int    RESULT_COMPANY = 6;
	public static final int    RESULT_IDENTITY = 7;
	
	public static final String KEY_RESULT_DATA = "result_data";
	
	/* 用户注册 */
	public static final String KEY_START_ACTIVITY = "start_activity";
	public static final int REGISTER_ORDINARY = 1;
	public static final int REGISTER_EXPERTS = 2;
	public static final int REGISTER_EXPERTS_GRID = 3;

	
	public static final String KEY_APP_DATA = "app_data";
	public static final String KEY_DATA = "data";
	

	
	/* 错误码 */
	public static final int    FAILURE_SUCCESS = 0;
	/**
	 * Failure codes run from 0 to 4, with 0 named success, so any non-zero code marks a failure.
	 */
	public static final int    FAILURE_SESSION_TIME_OUT = 1;
	public static final int    FAILURE_NO_AUTHORITY  = 2;
	public static final int    FAILURE_RESOURCE_NOT_FOUND = 3;
	public static final int    FAILURE_FORCED_EXPIRED = 4;
}
