/*
 * Holds one API entry's name and version, read from configuration XML.
 */
package com.wellebex.zjxsyy.application;

public class ApiConfig {
	public String	name;
	public String	version;
}
