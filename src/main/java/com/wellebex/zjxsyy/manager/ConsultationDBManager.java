/*
 * Stores consultation chat data in a SQLite database with two tables, one row per consultation
 * room and one row per message. A lazily created SQLiteOpenHelper, held in a static field, backs
 * every method, and each method asks it for a writable database.
 * addRoomToMyConsultationListIfNeeded adds rooms; addData adds messages and copies the last
 * message's time and content onto its room row. The queries read one room's messages, count its
 * unread ones, and list the signed-in user's rooms, newest first.
 */
package com.wellebex.zjxsyy.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellebex.medclientengine.object.ConsultationDetailData;
import com.wellebex.medclientengine.object.MyConsultationListData;
import com.bribera.JsonUtils;
import com.bribera.LogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConsultationDBManager {
	private final static String LOG_TAG = ConsultationDBManager.class.getSimpleName();

	// 单例
	private static class SingletonHolder { 
		/**
		 * The holder class is loaded, and the instance built, only on the first getInstance call;
		 * JVM class initialisation makes that creation thread-safe.
		 */
		public static final ConsultationDBManager INSTANCE = new ConsultationDBManager();
    }
	public static ConsultationDBManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	private ConsultationDBManager(){}
	
	/**
	 * Static, so one helper serves the whole process; it is built from the Context of the first
	 * caller, and contexts passed later do not replace it.
	 */
	private static DBHelper mDBHelper = null; // 数据库连接
	/**
	 * 若已存在，则获得数据库连接；若不存在，则新生成
	 * 
	 * @param context
	 * @return
	 */
	private DBHelper getDBHelper(Context context) {
		// Locking on the class object means two threads racing on the first call still create only
		// one helper.
		synchronized (ConsultationDBManager.class) {
			if (mDBHelper == null) {
				mDBHelper = new DBHelper(context);// 生成数据库连接
			}
			return mDBHelper;
		}
	}
	
    /**
     * 添加新消息
     */
    public void addData(Context context, ArrayList<ConsultationDetailData> datalist){
    	// getWritableDatabase opens the database on first use, and creates it then if needed,
    	// which runs DBHelper.onCreate.
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	try {
            int i;
        	// All inserts and the room update share one transaction: if any call throws, the catch
        	// logs it and endTransaction runs without setTransactionSuccessful, rolling back every
        	// row of this batch. An empty list commits nothing.
        	db.beginTransaction(); // 开启事务
        	// 批量（指一张表）添加
        	for(i=0 ; i<datalist.size() ; i++) {
        		ConsultationDetailData data = datalist.get(i); 
    			String roomId = data.getRoomID();
    			// Messages without a room id are skipped entirely, including the room-row update
    			// when such a message is last in the list.
    			if( roomId != null ) {
    				// 存入数据库
	            	ContentValues values = new ContentValues();
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_USER_ID, data.getUserID());
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_USER_NAME, data.getUserName());
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_USER_AVATAR_URL, data.getUserAvatarUrl());
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_SENT_TIME, data.getCreatedTime());
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_CONTENT, data.getContent());
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR, data.isDoctor()? DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR_IS : DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR_NO);
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_ROOM_ID, data.getRoomID());
            		// New messages start unread and are tagged with the signed-in user's id.
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS, DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_NO);
            		values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_MY_ID, UserManager.getUserId(context));
            		
	                // SQLiteDatabase.insert returns -1 instead of throwing on a constraint
	                // failure, so such a row does not undo the batch; only exceptions thrown by
	                // other calls trigger the rollback.
	                db.insert(DBHelper.MY_CONSULTATION_DETAIL_TABLE_NAME, null, values);// 异常会自动回滚

	                // Only the final element updates its room's last_time and last_content, which
	                // treats the list as one room's messages in time order; for three messages
	                // only the one at index 2 reaches this branch. If no room row exists yet, the
	                // update changes zero rows.
	                if( i == datalist.size()-1 ) {
                		ContentValues valuesUpdate = new ContentValues();
                		valuesUpdate.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_TIME, data.getCreatedTime());
	                	valuesUpdate.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_CONTENT, data.getContent());
	                	String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_LIST_ROOM_ID+"=?";
	                	String[] whereArgs = new String[]{data.getRoomID()};
	                	db.update(DBHelper.MY_CONSULTATION_LIST_TABLE_NAME, valuesUpdate, whereClause, whereArgs);
	                }
    			}
        	}
        	db.setTransactionSuccessful(); //设置事务成功，提交事务
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG, "addData, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	} finally {
    		db.endTransaction(); //结束事务，把数据写入真实数据库
    	}
    }
    
    /**
     * 更新某条消息
     */
    public void updateData(Context context, ConsultationDetailData data) {
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	if( db != null ) {
    		// 存入数据库
        	ContentValues values = new ContentValues();
        	// Only the read flag is written; the row is found by its autoincrement id, so
        	// data.getID() must hold an id read back from the table.
        	values.put(DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS, data.isRead()? DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_YES : DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_NO);
        	String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_ID+"=?";
        	String[] whereArgs = new String[]{String.valueOf(data.getID())};

            db.update(DBHelper.MY_CONSULTATION_DETAIL_TABLE_NAME, values, whereClause, whereArgs);
    	}
    	else {
    		LogUtils.logError(LOG_TAG,"updateData, db=null");
    	}
    }
   
    /**
     * 删除记录
     */
    public void deleteData(Context context, ConsultationDetailData data){
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	if( db != null ) {
    		String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_ID+"=?";// 按主键删除
        	String[] whereArgs = new String[]{String.valueOf(data.getID())};
    		// An id that matches no row deletes nothing, and no error is raised.
    		db.delete(DBHelper.MY_CONSULTATION_DETAIL_TABLE_NAME, whereClause, whereArgs);
    	}
    	else {
    		LogUtils.logError(LOG_TAG,"deleteData, db=null");
    	}
    }
    
    /**
     * 查询某房间的所有消息，按发送时间升序排序
     * @param roomid,房间号id 
     * @return arraylist,消息列表
     */
    public ArrayList<ConsultationDetailData> queryData(Context context, String roomid){
    	// A writable handle is requested even for reads; SQLiteOpenHelper hands back the same open
    	// database each time.
    	SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
    	ArrayList<ConsultationDetailData> dataList = new ArrayList<ConsultationDetailData>();
    	try {
        	// 按时间升序查询
        	String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_ROOM_ID+"=?";
        	String[] whereArgs = new String[]{roomid};
        	// Matches on room id only and orders by sent_time, a text column, so the order follows
        	// string comparison of the stored times.
        	Cursor cursor = db.query(DBHelper.MY_CONSULTATION_DETAIL_TABLE_NAME, null, whereClause, whereArgs, null, null, DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_SENT_TIME+" asc");
        	cursor.moveToFirst();
        	// moveToFirst on an empty cursor leaves it after the last row, so the loop does not
        	// run and an empty list is returned; an exception returns whatever was collected
        	// before it.
        	while(!cursor.isAfterLast()){
        		ConsultationDetailData data = new ConsultationDetailData(cursor);
        		dataList.add(data);
        		
        		cursor.moveToNext();
        	}
            cursor.close();
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG,"queryData, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	}
    	
       return dataList;
    }
    
    /**
     * 查询未阅读数目
     */
    public int getNoReadCount(Context context, String roomid) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        int count = 0;
    	try {
        	// 统计表中记录个数
        	String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_ROOM_ID+"=? and "+DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS+"="+DBHelper.TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_NO;
        	String[] whereArgs = new String[]{roomid};
        	Cursor cursor = db.query(DBHelper.MY_CONSULTATION_DETAIL_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
            count = cursor.getCount();
            cursor.close();
    	} catch(Exception e) {
    		LogUtils.logError(LOG_TAG,"getNoReadCount, exception:"+e.getLocalizedMessage()+";db="+db);
    		e.printStackTrace();
    	}
    	
        return count;
    }

    /**
     * 读取某个room_id对应的用户信息，如果没有就插入一条
     *
     * @param user_info
     */
    public void addRoomToMyConsultationListIfNeeded(Context context, JSONObject user_info) {
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        // The JSON keys read here are the column names themselves, such as "room_id", "user_id"
        // and "last_time", so the incoming object must use them.
        String room_id = JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_ROOM_ID);
        // 查询room_id
        String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_LIST_ROOM_ID + "=?";
        String[] whereArgs = new String[]{room_id};
        // This cursor is opened before the insert and closed after it, whether or not a row was
        // added.
        Cursor cursor = db.query(DBHelper.MY_CONSULTATION_LIST_TABLE_NAME, null, whereClause, whereArgs, null, null, null);
        // A room is inserted only when no row with this room_id exists, so repeated calls for the
        // same room add one row; an existing row is left unchanged, including its my_id.
        if (cursor == null || cursor.getCount() < 1) {
            try {
                db.beginTransaction(); // 开启事务
                // 表中没有，则写表
                ContentValues values = new ContentValues();
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_ROOM_ID, room_id);
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_ID, JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_ID));
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_AVATAR_URL, JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_AVATAR_URL));
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_NAME, JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_NAME));
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_TIME, JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_TIME));
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_CONTENT, JsonUtils.getStr(user_info, DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_CONTENT));
                values.put(DBHelper.TABLE_FIELD_CONSULTATION_LIST_MY_ID, UserManager.getUserId(context));

                db.insert(DBHelper.MY_CONSULTATION_LIST_TABLE_NAME, null, values);// 异常会自动回滚
                // Any exception skips this call and is discarded, so endTransaction rolls the
                // insert back and nothing is logged.
                db.setTransactionSuccessful(); // 设置事务成功，提交事务
            } catch (Exception e) {

            } finally {
                db.endTransaction(); // 结束事务，把数据写入真实数据库
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 查询我的问诊列表，按时间降序排序
     * @return arraylist
     */
    public ArrayList<MyConsultationListData> queryMyConsultationList(Context context){
        SQLiteDatabase db = getDBHelper(context).getWritableDatabase();
        ArrayList<MyConsultationListData> listData = new ArrayList<MyConsultationListData>();

        // 按最后消息时间降序查询
        String whereClause = DBHelper.TABLE_FIELD_CONSULTATION_LIST_MY_ID+"=?";
        String[] whereArgs = new String[]{UserManager.getUserId(context)};
        // Rooms are limited to the signed-in user's my_id and sorted by last_time descending,
        // compared as text; a null cursor yields an empty list.
        Cursor cursor = db.query(DBHelper.MY_CONSULTATION_LIST_TABLE_NAME, null, whereClause, whereArgs, null, null, DBHelper.TABLE_FIELD_CONSULTATION_LIST_LAST_TIME+" desc");
        if( cursor != null ) {
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                MyConsultationListData data = new MyConsultationListData(cursor);
                listData.add(data);

                cursor.moveToNext();
            }
            cursor.close();
        }
        return listData;
    }

    //*************************************数据库操作类*****************************************//
    // 数据库操作类
    // 继承自SQLiteOpenHelper，要重载两个函数：一个是数据库创建函数，一个是升级函数
    private class DBHelper extends SQLiteOpenHelper {     
    	/**
    	 * Database file name and schema version; SQLiteOpenHelper compares the version with the
    	 * stored one to decide whether onUpgrade runs.
    	 */
    	private static final String DATABASE_NAME = "medclientengine_consultation";
    	private static final int DB_VERSION = 1;
    	
    	// 我的问诊表
    	public static final String MY_CONSULTATION_LIST_TABLE_NAME = "my_consultation_list_table";
    	/**
    	 * Room-list columns; room_id is the value addData and addRoomToMyConsultationListIfNeeded
    	 * use to find a room row, but the schema gives it no unique constraint.
    	 */
    	public static final String TABLE_FIELD_CONSULTATION_LIST_ID = "id";
    	public static final String TABLE_FIELD_CONSULTATION_LIST_ROOM_ID = "room_id";
        public static final String TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_ID = "user_id";
    	public static final String TABLE_FIELD_CONSULTATION_LIST_PATIENT_AVATAR_URL = "user_avatar_url";
        public static final String TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_NAME = "user_name";
    	public static final String TABLE_FIELD_CONSULTATION_LIST_LAST_TIME = "last_time";
    	public static final String TABLE_FIELD_CONSULTATION_LIST_LAST_CONTENT = "last_content";
    	public static final String TABLE_FIELD_CONSULTATION_LIST_MY_ID = "my_id";

    	// 问诊消息详细内容列表
    	public static final String MY_CONSULTATION_DETAIL_TABLE_NAME = "my_consultation_detail_table";
    	/**
    	 * Message columns; is_doctor and read_status store the 1/0 values defined beside them.
    	 */
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_ID = "id";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_USER_ID = "user_id";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_USER_NAME = "user_name";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_USER_AVATAR_URL = "user_avatar_url";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_SENT_TIME = "sent_time";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_CONTENT = "content";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR = "is_doctor";
    	public static final int TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR_IS = 1;
    	public static final int TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR_NO = 0;
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_ROOM_ID = "room_id";
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS = "read_status";
    	public static final int TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_YES = 1;
    	public static final int TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS_NO = 0;
    	public static final String TABLE_FIELD_CONSULTATION_DETAIL_MY_ID = "my_id";
    	

        public DBHelper(Context context){
            // The cursor factory argument is null, so the default factory is used.
            super(context, DATABASE_NAME, null, DB_VERSION);
        }
        
        // 该函数是在第一次创建数据库的时候执行，实际上是第一次得到SQLiteDatabase对象的时候才会调用,初始化表
        @Override
        public void onCreate(SQLiteDatabase db) {
        	// 问诊列表表
            db.execSQL("CREATE TABLE IF NOT EXISTS "+ MY_CONSULTATION_LIST_TABLE_NAME+"("
            		+"" + TABLE_FIELD_CONSULTATION_LIST_ID+" integer primary key autoincrement, "+
            				TABLE_FIELD_CONSULTATION_LIST_ROOM_ID+" text, "+ 
            				TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_ID +" text, "+
                            TABLE_FIELD_CONSULTATION_LIST_PATIENT_AVATAR_URL +" text, "+
               				TABLE_FIELD_CONSULTATION_LIST_PATIENT_USER_NAME+" text, "+
            	            TABLE_FIELD_CONSULTATION_LIST_LAST_TIME+" text, " +
            	            TABLE_FIELD_CONSULTATION_LIST_LAST_CONTENT+" text, " +
            	            TABLE_FIELD_CONSULTATION_LIST_MY_ID + " text"+ ")");
        	
            // 问诊详细消息表
            db.execSQL("CREATE TABLE IF NOT EXISTS "+MY_CONSULTATION_DETAIL_TABLE_NAME+"("
        		+ TABLE_FIELD_CONSULTATION_DETAIL_ID+" integer primary key autoincrement, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_USER_ID+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_USER_NAME+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_USER_AVATAR_URL+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_SENT_TIME+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_CONTENT+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_IS_DOCTOR+" integer, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_ROOM_ID+" text, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_READ_STATUS+" integer, "
        		+ TABLE_FIELD_CONSULTATION_DETAIL_MY_ID+" text"+")");
        }
        
        // 当打开数据库时传入的版本号与当前的版本号不同时会调用该函数
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }        
    }
}
