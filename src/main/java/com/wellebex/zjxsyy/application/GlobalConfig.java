/*
 * Holds a single compile-time constant, DEBUG, fixed at false.
 */
package com.wellebex.zjxsyy.application;

public class GlobalConfig {

	public static final boolean DEBUG = false;
	
}
