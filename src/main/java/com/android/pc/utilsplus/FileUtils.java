/*
 * Resolves an app storage root and an "image/" folder beneath it, creating folders on request. The
 * root is the app's external files directory when external storage is mounted, otherwise its
 * internal files directory. STORE_ROOT stays empty until a setRootFilePath method runs, so earlier
 * getters return the relative "image/" path. The path getters that take an argument create their
 * folder as a side effect.
 */
package com.android.pc.utilsplus;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	/**
	 * Always ends with "/" once set, so names appended to it form child paths.
	 */
	protected static String STORE_ROOT = "";
	protected static String STORE_IMAGE = "image/";

	/**
	 * 判断SDCard是否可用
	 * 
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 设置存储根目录，不创建文件夹
	 * 
	 * @param con
	 */
	public static void setRootFilePathWithOutMkdir(Context con) {
		if (hasSDCard()) {
			STORE_ROOT = con.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			STORE_ROOT = con.getFilesDir().getAbsolutePath() + "/";
		}
	}

	/**
	 * 设置存储根目录并创建图片文件夹
	 * 
	 * @param con
	 */
	public static void setRootFilePath(Context con) {
		if (hasSDCard()) {
			STORE_ROOT = con.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			STORE_ROOT = con.getFilesDir().getAbsolutePath() + "/";
		}
		_mkdir(getImagePath());
	}

	/**
	 * 创建多个
	 * 
	 * @param con
	 * @param path
	 *            输入的文件名
	 * @param count
	 *            创建文件夹的个数
	 */
	public static void setRootFilePath(Context con, String path, int count) {
		if (hasSDCard()) {
			STORE_ROOT = con.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			STORE_ROOT = con.getFilesDir().getAbsolutePath() + "/";
		}
		String url;
		// Creates numbered folders, e.g. path "p" and count 2 give image/p1 and image/p2; a count
		// of zero or less creates none.
		for (int i = 1; i <= count; i++) {
			String t = path + i;
			url = getImagePath() + t;
			_mkdir(url);
		}
	}

	/**
	 * 创建 自定义输入的 文件夹
	 * 
	 * @param con
	 * @param path
	 * @param dir
	 */
	public static void setRootFilePath(Context con, String path, String dir) {
		if (hasSDCard()) {
			STORE_ROOT = con.getExternalFilesDir(null).getAbsolutePath() + "/";
		} else {
			STORE_ROOT = con.getFilesDir().getAbsolutePath() + "/";
		}
		// getImagePath(path) already creates image/path/, and dir is then created inside it.
		String url = getImagePath(path) + dir;
		_mkdir(url);
	}

	/**
	 * Does nothing when the path exists; parent folders are created as needed.
	 */
	protected static void _mkdir(String path) {
		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * 图片存储路径
	 */
	public static String getImagePath(String path) {
		// Ends with "/" so callers can append a file name, unlike getImageFilePath.
		String url = getImagePath() + path + "/";
		_mkdir(url);
		return url;
	}

	/**
	 * 创建相应的文件夹
	 */
	public static String getImageFilePath(String path) {
		// Has no trailing slash, so the name is created as a folder and returned without a
		// separator.
		String url = getImagePath() + path;
		_mkdir(url);
		return url;
	}

	/**
	 * 图片的根路劲
	 */
	public static String getImagePath() {
		return getRootFilePath() + STORE_IMAGE;
	}

	public static String getRootFilePath() {
		return STORE_ROOT;
	}

	/**
	 * 图片缓存路径
	 */
	public static String getImageCachePath() {
		return getImagePath();
	}

}
