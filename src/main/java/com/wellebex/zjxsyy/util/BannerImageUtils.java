/*
 * Keeps a local cache of home-screen banner images: one folder per banner position, named
 * "homebanner" plus a 1-based index, holding a subfolder named by the banner's update time in
 * epoch milliseconds. setBannerImages walks the server's JSON banner items and hands each to
 * downloadBannerImages. That method compares the item's "updated" time with the newest cached
 * subfolder name found by getFiles and starts a download when nothing usable is cached or the
 * server copy is newer. showBannerImages(int) later reads the same layout back. Smaller helpers
 * parse dates and keep banner values in SharedPreferences.
 */
package com.wellebex.zjxsyy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.android.pc.utilsplus.FileUtils;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerImageUtils {
	//下载图片
	public void downloadImageWall(String url, String targetfilename,Context context) {
		// Fire-and-forget: the result is only printed, so callers cannot tell whether the download
		// succeeded.
		CloudUtils.downloadBannerImage(context, url, targetfilename, 
				new TextResultHandler() {
					@Override
					protected void onSuccess(int statusCode, String response) {
						System.out.println(response);
					}  
					@Override
					protected void onFailure(int statusCode, String response) {
						System.out.println(response);
					}
				});
	}

	//字符串转换成时间
	public Date strToDate(String strDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date getDate = null;
		try {
			// Returns null instead of throwing when the text does not match the pattern;
			// downloadBannerImages relies on that null to skip the item.
			getDate = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return getDate;
	}

	//字符串转换成时间
	public long strToLong(String strDate){
		// Expects a cache folder name made only of digits; any other name throws
		// NumberFormatException.
		long getDate = Long.parseLong(strDate);
		return getDate;
	}

	public long getUpdated(JSONObject banner){
		String strDate = JsonUtils.getStr(banner,"updated");
		//没有或认不出更新时间时为0
		if(strDate == null){
			return 0;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date getDate = null;
		try {
			getDate = formatter.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For example, an unparsable "updated" gives 0 rather than an exception.
		long time = getDate == null ? 0 : getDate.getTime();
		return time;
	}
	
	//获取图片路径
	public String getImageFilePath(String Path){
		String imgFilePath = null;
		File[] files =  new File(Path).listFiles();
		// Takes whichever entry listFiles returns first, so it is meant for folders holding a
		// single image; a missing or empty folder gives null.
		if(files != null && files.length >= 1){
			String imgFileName = files[0].getName();
			imgFilePath = Path + '/'+ imgFileName;
		}
		return imgFilePath;
	}

	//获取文件名
	public String getFiles(String path){
		File[] files =  new File(path).listFiles();
		List<String> lstFile = new ArrayList<String>();
		String fileTimeName = null;
		if(files != null){
			// With several entries, only subdirectories are ranked; the last one after sorting is
			// taken as the newest timestamp.
			if(files.length > 1){
				for(int i = 0; i < files.length; i++){
					File file = files[i];
					if(file.isDirectory()){
						lstFile.add(file.getName());
					}
				}
				Collections.sort(lstFile, new Comparator<String>() {
					@Override
					public int compare(String file1, String file2) {
						String o1 = file1;
						String o2 = file2;
						// Plain string order matches numeric order here only while the millisecond
						// names have equal length, e.g. "1500000000000" < "1600000000000".
						int result = o1.compareTo(o2);
						return result;
					}
				});
				fileTimeName = lstFile.get(lstFile.size()-1);
			}else if(files.length == 1){
				// A single entry is returned whether or not it is a directory.
				fileTimeName = files[0].getName();
			}
		}
		return  fileTimeName;
	}

	public Bitmap showBannerImages(int i){
		Bitmap bitmap = null;
		String bannerFileName ="homebanner" + (i+1);
		String url = FileUtils.getImageFilePath(bannerFileName);
		String fileTimeName = getFiles(url);
		// If fileTimeName is null this lists ".../null", which does not exist and so yields null.
		String imagePath = getImageFilePath(url+ "/"+fileTimeName);
		if(fileTimeName != null && imagePath != null){
			try {
				FileInputStream fis = null;
				fis = new FileInputStream(imagePath);
				// Returns null when no cached image exists or the file cannot be opened; a missing
				// file is not reported.
				bitmap  = BitmapFactory.decodeStream(fis);
			} catch (FileNotFoundException e) {
			}
		}
		return bitmap;
	}

	public String getImageUrl(String Path){
		String imgName = null;
		File[] files =  new File(Path).listFiles();
		if(files != null && files.length > 0){
			// Gives only the file name, not the full path, unlike getImageFilePath.
			imgName = files[0].getName();
		}
		return imgName;
	}

	public void setBannerImages(Context context,JSONArray itemsJson){
		if(itemsJson != null){
			int length = itemsJson.length();
			for(int i = 0; i < length; i++){
				JSONObject item = JsonUtils.getJson(itemsJson,i);
				String bannerFileName = "homebanner" + (i+1);
				FileUtils.getImageFilePath(bannerFileName);
				String directUrl = JsonUtils.getStr(item, "link");
				downloadBannerImages(context, item, i);
				// Stores the item's "link" under the same 1-based position used for the cache
				// folder.
				UserManager.setNewBanner(context,directUrl,i+1);
			}
		}
	}

	public void downloadBannerImages(Context context,JSONObject item,int i){
		String newStrDate = JsonUtils.getStr(item, "updated");
		String bannerFileName = "homebanner" + (i+1);
		String url = FileUtils.getImageFilePath(bannerFileName);
		String fileTimeName = getFiles(url);
		String imagePath = getImageFilePath(url+ "/"+ fileTimeName);
		JSONObject bannerImage = JsonUtils.getJson(item, "image");
		String downloadUrl = JsonUtils.getStr(bannerImage, "url");
		// Items without "updated" are skipped, and so are items whose time cannot be parsed.
		if(newStrDate != null){
			Date  newDate = strToDate(newStrDate);
			if(newDate == null){
				return;
			}
			if(fileTimeName == null){
				FileUtils.setRootFilePath(context,bannerFileName,String.valueOf(newDate.getTime()));
				downloadImageWall(downloadUrl,url+"/"+newDate.getTime(),context);
			}else if(strToLong(fileTimeName) >= newDate.getTime()){
				if(imagePath == null){
					FileUtils.setRootFilePath(context,bannerFileName,String.valueOf(newDate.getTime()));
					downloadImageWall(downloadUrl,url+"/"+newDate.getTime(),context);
				}
			}else  if(strToLong(fileTimeName) < newDate.getTime()){
				FileUtils.setRootFilePath(context,bannerFileName,String.valueOf(newDate.getTime()));
				downloadImageWall(downloadUrl,url+"/"+newDate.getTime(),context);
			}
		}
	}

	public void saveImageFromUrl(String imageUrl){
		ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					// Stores the decoded bitmap in the image loader's disk cache under the image
					// URI; failures are ignored.
					ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);
				}catch(Exception e){
					return;
				}
			}
			   
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}

	public String showBannerImages(Context context,int i) {
		SharedPreferences preferences = context.getSharedPreferences("ggurl",0);
		// Unlike the cache folders, the key uses i as given, not i+1; null when nothing was
		// stored.
		String imageUrl = preferences.getString("ggimageurl"+i, null);
		return imageUrl;
	}

    public static int getBannerCount(Context context){
        SharedPreferences preferences = context.getSharedPreferences("bannsercount",0);
        // Defaults to 0 when no count has been saved yet.
        return preferences.getInt("LAST_BANNSER_COUNTS",0);
    }
    public static void setBannerCount(Context context,int bannerSize){
        SharedPreferences preferences = context.getSharedPreferences("bannsercount", 0);
        // commit() writes synchronously, so a following getBannerCount sees the new value.
        preferences.edit().putInt("LAST_BANNSER_COUNTS",bannerSize).commit();
    }
}
