/*
 * Keeps push notifications in a SQLite database, in one table keyed by push id and tagged with the
 * signed-in user. A singleton holds a static SQLiteOpenHelper that is created lazily on first use.
 * Its methods batch-insert in one transaction, update the read flag, delete by push id, query
 * newest first and count unread rows. The query and the count are limited to the user from
 * UserManager.getUserId.
 */
package com.wellebex.zjxsyy.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.medclientengine.object.PushData;
import com.bribera.LogUtils;

import java.util.ArrayList;

public class DBManager {
	private final static String LOG_TAG = DBManager.class.getSimpleName();

	// 单例
	private static class SingletonHolder { 
		/**
		 * Built on the first getInstance call, when the holder class is initialised.
		 */
		public static final DBManager INSTANCE = new DBManager();
    }
	public static DBManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	private DBManager(){}
	
	/**
	 * Shared by every call; created from the first Context passed in.
	 */
	private static DBHelper mDBHelper = null; // 数据库连接
	/**
	 * 若已存在，则获得数据库连接；若不存在，则新生成
	 * 
	 * @param context
	 * @return
	 */
	private DBHelper getDBHelper(Context context) {
		synchronized (DBManager.class) {
			if (mDBHelper == null) {
				mDBHelper = new DBHelper(context);// 生成数据库连接
			}
			return mDBHelper;
		}
	}
	
    /**
     * 添加新消息
     */
    public void addPush(Context context, ArrayList<PushData> listData){
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	try {
        	// All rows of the batch are written in one transaction; a thrown exception skips
        	// setTransactionSuccessful, so endTransaction discards every insert made so far.
        	db.beginTransaction(); // 开启事务
        	// 批量（指一张表）添加
        	for(int i=0 ; i<listData.size() ; i++) {
        		PushData psData = listData.get(i);
	            
            	ContentValues values = new ContentValues();
        		values.put(DBHelper.TABLE_FIELD_PUSH_ID, psData.getId());
        		// The owner is the user signed in at insert time, not a field of PushData, and the
        		// queries below filter on it.
        		values.put(DBHelper.TABLE_FIELD_USER_ID, UserManager.getUserId(context));// 用户id
        		values.put(DBHelper.TABLE_FIELD_TITLE, psData.getTitle());
        		values.put(DBHelper.TABLE_FIELD_TIME, psData.getTime());
        		values.put(DBHelper.TABLE_FIELD_CONTENT, psData.getContent());
        		values.put(DBHelper.TABLE_FIELD_IMAGE, psData.getImage());
        		values.put(DBHelper.TABLE_FIELD_MSG_PUSH_STATUS, psData.isRead() ? DBHelper.TABLE_FIELD_PUSH_STATUS_YES : DBHelper.TABLE_FIELD_PUSH_STATUS_NO);

        		values.put(DBHelper.TABLE_FIELD_HTTPSURL, psData.getUrl());
        		values.put(DBHelper.TABLE_FIELD_TASKTYPT, psData.getMsgType());
        		values.put(DBHelper.TABLE_FIELD_SHOWTIME, psData.getShowTime());

	            // push_id is the primary key, so a push already stored makes insert return -1
	            // rather than throw: that row is skipped and the rest of the batch still commits.
	            // A null in a not-null column such as title is handled the same way.
	            db.insert(DBHelper.PUSH_MSG_TABLE_NAME, null, values);// 异常会自动回滚
        	}
        	db.setTransactionSuccessful(); //设置事务成功，提交事务
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG, "addPush, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	} finally {
    		db.endTransaction(); //结束事务，把数据写入真实数据库
    	}
    }
    
    /**
     * 更新某条消息
     */
    public void updatePush(Context context, PushData psData) {
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	if( db != null ) {
    		// 存入数据库
        	ContentValues values = new ContentValues();
        	// Only the read flag changes; the row is matched by push_id alone, whatever its user.
        	values.put(DBHelper.TABLE_FIELD_MSG_PUSH_STATUS, psData.isRead() ? DBHelper.TABLE_FIELD_PUSH_STATUS_YES : DBHelper.TABLE_FIELD_PUSH_STATUS_NO);
        	String whereClause = DBHelper.TABLE_FIELD_PUSH_ID+"=?";
        	String[] whereArgs = new String[]{String.valueOf(psData.getId())};
            db.update(DBHelper.PUSH_MSG_TABLE_NAME, values, whereClause, whereArgs);
    	}
    	else {
    		LogUtils.logError(LOG_TAG,"updatePush, db=null");
    	}
    }
   
    /**
     * 删除记录
     */
    public void deletePush(Context context, PushData psData){
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	if( db != null ) {
    		String whereClause = DBHelper.TABLE_FIELD_PUSH_ID+"=?";// 按主键删除
        	String[] whereArgs = new String[]{String.valueOf(psData.getId())};
            // Deletes at most one row, since push_id is the primary key.
            db.delete(DBHelper.PUSH_MSG_TABLE_NAME, whereClause, whereArgs);
    	}
    	else {
    		LogUtils.logError(LOG_TAG,"deletePush, db=null");
    	}
    }
    
    /**
     * 查询当前用户的所有推送消息，按时间降序排序
     * @return arraylist
     */
    public ArrayList<PushData> queryMsgPushData(Context context){
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	ArrayList<PushData> listData = new ArrayList<PushData>();

    	try {
        	// 按时间降序查询
        	String whereClause = DBHelper.TABLE_FIELD_USER_ID+"=?";
        	String[] whereArgs = new String[]{UserManager.getUserId(context)};
        	// Newest first; time is declared integer, so values stored as numbers sort
        	// numerically.
        	Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null, whereClause, whereArgs, null, null, DBHelper.TABLE_FIELD_TIME+" desc");
        	// An empty result leaves the cursor after the last row, so the list comes back empty;
        	// an exception returns the rows read before it.
        	cursor.moveToFirst();
        	while(!cursor.isAfterLast()){
        		PushData psData = new PushData(cursor);
        		listData.add(psData);
        		
        		cursor.moveToNext();
        	}
            cursor.close();
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG,"queryPush, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	}
    	
       return listData;
    }
    
    /**
     * 查询未阅读数目
     */
    public int getMsgPushNoReadCount(Context context) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        int count = 0;
    	try {
        	// 统计表中记录个数
        	String whereClause = DBHelper.TABLE_FIELD_USER_ID+"=? and "+DBHelper.TABLE_FIELD_MSG_PUSH_STATUS+"="+DBHelper.TABLE_FIELD_PUSH_STATUS_NO;
        	String[] whereArgs = new String[]{UserManager.getUserId(context)};
        	Cursor cursor = db.query(DBHelper.PUSH_MSG_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
            count = cursor.getCount();
            cursor.close();
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG,"getPushNoReadCount, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	}
    	
        return count;
    }

    //*************************************数据库操作类*****************************************//
    // 数据库操作类
    // 继承自SQLiteOpenHelper，要重载两个函数：一个是数据库创建函数，一个是升级函数
    private class DBHelper extends SQLiteOpenHelper {     
    	/**
    	 * Raising DB_VERSION makes SQLiteOpenHelper call onUpgrade on existing databases.
    	 */
    	private static final String DATABASE_NAME = "wellebex_hospital";
    	private static final int DB_VERSION = 1;
    	
    	/**
    	 * Table and column names shared by the SQL in this class; status stores 1 for read and 0
    	 * for unread.
    	 */
    	public static final String PUSH_MSG_TABLE_NAME = "push_msg_table";
    	public static final String TABLE_FIELD_PUSH_ID = "push_id";
        public static final String TABLE_FIELD_USER_ID = "user_id";// 用户id
    	public static final String TABLE_FIELD_TITLE = "title";
    	public static final String TABLE_FIELD_TIME = "time";
    	public static final String TABLE_FIELD_CONTENT = "content";
    	public static final String TABLE_FIELD_IMAGE = "image";
    	public static final String TABLE_FIELD_MSG_PUSH_STATUS = "status";// 是否已读标志
    	public static final int TABLE_FIELD_PUSH_STATUS_YES = 1;
    	public static final int TABLE_FIELD_PUSH_STATUS_NO = 0;

        /**
         * Link, message type and display time columns written by addPush; taskType is declared not
         * null.
         */
        public static final String TABLE_FIELD_HTTPSURL = "httpsUrl";
        public static final String TABLE_FIELD_TASKTYPT = "taskType";
        public static final String TABLE_FIELD_SHOWTIME = "showTime";

        public DBHelper(Context context){
            super(context, DATABASE_NAME, null, DB_VERSION);
        }
        
        // 该函数是在第一次创建数据库的时候执行，实际上是第一次得到SQLiteDatabase对象的时候才会调用,初始化表
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// 推送信息表
            db.execSQL("CREATE TABLE IF NOT EXISTS "+ PUSH_MSG_TABLE_NAME+"("
            		+"" + TABLE_FIELD_PUSH_ID+" text primary key, "+ 
            				TABLE_FIELD_USER_ID +" text not null, "+
            				TABLE_FIELD_TITLE+" text not null, "+
            	            TABLE_FIELD_TIME+" integer not null, " +
            	            TABLE_FIELD_CONTENT+" text not null, " +
            	            TABLE_FIELD_IMAGE + " text, "+
            	            TABLE_FIELD_MSG_PUSH_STATUS+" integer not null, "+

                            TABLE_FIELD_HTTPSURL + " text, " +
                            TABLE_FIELD_TASKTYPT + " integer not null, " +
                            TABLE_FIELD_SHOWTIME + " text" +
            				")");

        }
        
        // 当打开数据库时传入的版本号与当前的版本号不同时会调用该函数
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }        
    }
}
