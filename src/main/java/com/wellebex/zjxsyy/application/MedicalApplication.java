/*
 * Application subclass that holds one process-wide instance and the in-memory collections that
 * screens share: a JSONArray of string items, a JSONArray of JSON objects, a plain list and a
 * boolean flag. getInstance returns null until onCreate has run. onCreate resets every collection
 * and, only when map support is enabled, sets up the map SDK and the image loader. The remove
 * methods never edit in place: they copy the surviving entries into a new array and swap the
 * field, so a reference taken earlier from a getter keeps the old contents.
 */
package com.wellebex.zjxsyy.application;

import com.android.pc.base.BaseApplication;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicalApplication extends BaseApplication {

	private static MedicalApplication mInstance = null;
	public JSONArray jsonArray;
	public ArrayList<Object> arryList;
	public JSONArray itemsArray;
	public boolean isTurn;

	@Override
	public void onCreate() {
		super.onCreate();
		MedicalApplication.mInstance = this;
		arryList = new ArrayList<Object>();
		jsonArray = new JSONArray();
		itemsArray = new JSONArray();
		isTurn = false;
		// Both the map SDK and ImageLoader are initialised only inside this branch, so with maps
		// disabled ImageLoader is never configured.
		if(AppConfig.isMapEnabled(MedicalApplication.getInstance().getApplicationContext())) {
			// 在使用SDK各组间之前初始化context信息
			SDKInitializer.initialize(this);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mInstance.getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2) //线程优先级
					.denyCacheImageMultipleSizesInMemory()  //内存中不缓存同一图片的多种尺寸
					.diskCacheFileNameGenerator(new Md5FileNameGenerator()) //设置磁盘缓存文件名称
					.tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
					.diskCacheSize(50 * 1024 * 1024) //缓存容量
					.diskCacheFileCount(300) //缓存的图片数量
					.build(); //开始构建
			ImageLoader.getInstance().init(config);
		}
	}

	public static MedicalApplication getInstance() {
		return mInstance;
	}

	public JSONArray getItemsArray(){
		return itemsArray;
	}

	public void putItemsArray(String item){
		itemsArray.put(item);
	}

	public void cleanItemsArray(){
		itemsArray = new JSONArray();
	}

	/**
	 * Removes every occurrence of each string in removeItems, compared with equals: items
	 * [a,b,a,c] minus [a] gives [b,c]. If a JSONException is thrown, the swap at the end is
	 * skipped and itemsArray keeps its old contents.
	 */
	public void removeItemsArray(JSONArray removeItems){
		JSONArray temp = new JSONArray();
		try {
			int size = 0;
			for (int i=0;i<itemsArray.length();i++){
				boolean exit = false;
				String str = itemsArray.getString(i);
				for (int j=0;j<removeItems.length();j++){
					if (str.equals(removeItems.getString(j))){
						exit = true;
					}
				}
				if (!exit){
					temp.put(size,itemsArray.getString(i));
					size++;
				}
			}
			itemsArray = new JSONArray();
			itemsArray = temp;
		}catch (JSONException e){}
	}

	public JSONArray getJsonArray(){
		return jsonArray;
	}

	public void putJsonArray(JSONObject json){
		jsonArray.put(json);
	}

	public void cleanJsonArray(){
		jsonArray = new JSONArray();
	}

	/**
	 * When n is outside 0..length-1, no index matches, so the result is an equal copy.
	 */
	public void removeJsonArray(int n){
		JSONArray temp = new JSONArray();
		try {
			int size = 0;
			for (int i=0;i<jsonArray.length();i++){
				if (i != n){
					temp.put(size,jsonArray.get(i));
					size ++;
				}
			}
			jsonArray = new JSONArray();
			jsonArray = temp;
		}catch (JSONException e){}
	}

	public ArrayList<Object> getArrayList(){
		return arryList;
	}

	public void addJson(Object s){
		arryList.add(s);
	}

	public Object getJson(int n){
		return arryList.get(n);
	}

	public boolean getIsTurn(){
		return isTurn;
	}

	public void setIsTurn(boolean is){
		isTurn = is;
	}
}
