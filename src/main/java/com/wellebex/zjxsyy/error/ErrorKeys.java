/*
 * String keys, each prefixed "hs.", for an error message, a file path and a stack trace.
 */
package com.wellebex.zjxsyy.error;

public interface ErrorKeys {
	public final static String MESSAGE = "hs.message";
	public final static String FILE_PATH = "hs.filePath";
	public final static String STACKTRACE = "hs.stacktrace";
}
