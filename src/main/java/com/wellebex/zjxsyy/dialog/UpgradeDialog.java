/*
 * Shows an upgrade prompt built from a JSON object's remark, isUp, url and curUpVersion fields,
 * and lets the user download and install the new APK. Tapping OK starts a background thread that
 * streams the APK into the external storage download folder and posts progress codes to
 * UpgradeHandler, which updates the bar on the main thread and launches the installer once the
 * stream ends. Tapping cancel either records the server version and closes, or exits the process
 * when the update is forced. The back key is swallowed, so the buttons are the only way out.
 */
package com.wellebex.zjxsyy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.bribera.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

/** 
* @ClassName: 升级对话框
* @Description: 提示用户更新版本.
*/
public class UpgradeDialog extends Dialog implements android.view.View.OnClickListener{

	private Context mContext;

	private Button btnOk;
	private Button btnCancel;
	/**升级提示标语*/
	private TextView txtRemark;
	/**服务器版本号*/
	private int serverVeision;
	/**apk下载地址*/
	private String mApkUrl;
	/**更新进度条*/
	public ProgressBar mProgress;
	/**是否强制更新标记*/
	private int nMust = 0;
	/**下载进度标记*/
	public int progress;
	/**
	 * Message codes sent from the download thread to UpgradeHandler, where each selects one UI
	 * action.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int EXTERNAL_STORAGE_UNAVAILABLE = 3;
	private static final int DOWNLOAD_FAIL = 4;


	/**更新处理器*/
	private  UpgradeHandler mHandler = new UpgradeHandler(this);

	/**
	 * Written by the download thread and later read by installApk, so installing only works after
	 * a download has set it.
	 */
	private String mSavePath;
	/**中途取消升级*/
	private boolean cancelUpgrade = false;
	
	
	
	/**
	 * @Constructor
	 * @param context 上下文环境
	 * @param content 升级部分的json描述
	 */
	public UpgradeDialog(Context context,JSONObject content) {
		super(context,R.style.custom_dialog);
		setContentView(R.layout.dialog_upgrade);
		mContext = context;
		
		//绑定控件
		txtRemark = (TextView) findViewById(R.id.dialog_upgrade_remark_text);
		btnOk = (Button) findViewById(R.id.dialog_upgrade_ok_button);
		btnCancel = (Button) findViewById(R.id.dialog_upgrade_cancel_button);
		mProgress= (ProgressBar)findViewById(R.id.dialog_upgrade_progress);
		//初始化控制变量
		txtRemark.setText(JsonUtils.getStr(content, "remark"));
		// A non-zero value marks the update as forced, which turns cancel into a process exit.
		nMust = JsonUtils.getInt(content, "isUp");
		mApkUrl = JsonUtils.getStr(content, "url");
		serverVeision=JsonUtils.getInt(content,"curUpVersion");
		//注册监听
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		
	}
	
	//捕获返回事件  
	  @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    // Consumes the first back press so the dialog cannot be closed without choosing a button;
	    // repeated key events fall through to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() ==0) {   
	      return true;   
	    }  
	    return super.onKeyDown(keyCode, event);   
	  } 
	 

	@Override
	public void onClick(View v) {
		if(v == btnOk){
			//确定操作
			mProgress.setVisibility(View.VISIBLE);
			// Disabled so a second tap cannot start a second download thread; a failed download
			// enables it again.
			btnOk.setEnabled(false);
			downloadApk();
						
		}else if(v == btnCancel){
			//取消操作
			cancelUpgrade = true;
			// An optional update records the server version locally when skipped; a forced one
			// ends the app instead.
			if(nMust==0){
				//非强制更新才能取消
				dismiss();	  
				/**设置本地版本号**/
				AppConfig.setServerVeision(mContext,serverVeision);
			}else{
				System.exit(0);
			}
		}
		
	}
	
	/** 
	* @Title: downloadApk  
	* @Description: 下载apk
	*/
	private void downloadApk(){
		new downloadApkThread().start();   
	}
	/**
	 * 
	* @ClassName: downloadApkThread 
	* @Description: 下载应用APK
	 */
	private class downloadApkThread extends Thread{
		 public void run(){
			try{
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断SD卡是否存在
					String sdpath = Environment.getExternalStorageDirectory()+"/";
					// The folder is created on first use; the file name comes from getFileName.
					mSavePath = sdpath+"download";
					URL url= new URL(mApkUrl);
					
					HttpURLConnection conn= (HttpURLConnection)url.openConnection();
					conn.connect();
					
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					
		            File file = new File(mSavePath);
		            if(!file.exists()){
		                file.mkdir();
		            }
		            File apkFile = new File(mSavePath, getFileName(mApkUrl));
		            FileOutputStream fos = new FileOutputStream(apkFile);
		            int count = 0;
		            byte[] buf = new byte[1024];
		            do{
			           	 int numread = is.read(buf);
			           	 count +=numread;
			           	 // Percentage of the reported content length, e.g. 512 of 2048 bytes gives
			           	 // 25.
			           	 progress = (int)(((float)count/length) * 100);
				           //更新进度
				       	 mHandler.sendEmptyMessage(DOWNLOAD);
				       	 
				        // A read of zero or fewer bytes ends the stream, and DOWNLOAD_FINISH makes
				        // the handler call installApk.
				        if(numread<=0){
				       		 mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				       		 break;
				       	 }
		              fos.write(buf,0,numread);
		              
		            }while(!cancelUpgrade);
		            fos.close();
		            is.close();
				}else{
					mHandler.sendEmptyMessage(EXTERNAL_STORAGE_UNAVAILABLE);
				}
				
			}catch(MalformedURLException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
				//下载失败：告知用户并留下对话框，可重试或取消（强制更新不被跳过）
				mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				return;
			}
			// Runs after success, cancel, missing storage or a malformed URL; an IOException
			// returns early and leaves the dialog open for a retry.
			UpgradeDialog.this.dismiss(); //结束掉进度条对话框
		}
	}
	/** 
	* @Title: getFileName  
	* @Description: 从下载URL中解析出文件名
	*/
	private String getFileName(String url){
		String fileName = null;
		int start = url.lastIndexOf("/");
		int end=url.lastIndexOf(".");
		if (end<=start) {
			end = url.length();
		}
		if (start!=-1&&end!=-1) {
			fileName = url.substring(start+1, end);
			return fileName;
		} else {
			return null;
		}
	}
		
	/** 
	* @Title: installApk  
	* @Description: 安装apk
	*/
	private void installApk(){
		 File apkfile = new File(mSavePath, getFileName(mApkUrl));
		 // Returns silently if the expected file is missing, leaving the dialog open.
		 if (!apkfile.exists()) {
			 return;
		 }
		 Intent i = new Intent(Intent.ACTION_VIEW);
		 // Needed because mContext may not be an Activity.
		 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		 mContext.startActivity(i);
		 dismiss();
	}
	
	/**更新处理器**/
	static class UpgradeHandler extends Handler{
		
		WeakReference<UpgradeDialog> mDialog;
		UpgradeHandler(UpgradeDialog dialog){
			// A weak reference, so queued messages do not keep the dialog alive.
			mDialog= new WeakReference<UpgradeDialog>(dialog);
		}

		@Override
		public void handleMessage(Message msg) {
			UpgradeDialog theDialog=mDialog.get();
			switch (msg.what) {
				case DOWNLOAD:
					/**更新进度**/
					theDialog.mProgress.setProgress(theDialog.progress);
					break;
				case DOWNLOAD_FINISH:
					/** 安装升级文件**/
					theDialog.installApk();
					break;
				case DOWNLOAD_FAIL:
					MessageUtils.showMessage(theDialog.mContext, "下载失败！");
					theDialog.btnOk.setEnabled(true);
					break;
				case EXTERNAL_STORAGE_UNAVAILABLE:
					// Falls through into default, which does nothing further.
					MessageUtils.showMessage(theDialog.mContext,theDialog.mContext.getString(R.string.external_storage_alert));
				default:
					break;
			}
		}
	}
	
	  
	
}
