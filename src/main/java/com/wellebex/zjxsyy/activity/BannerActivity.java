/*
 * Shows a web page passed in by intent and lets the user share it. renderContentView parses the
 * page address into GGGUrl and loads it into the WebView, whose chrome client drives the progress
 * bar and the activity title. Tapping the share text calls RequestMsg, which posts a share record
 * for GGGUrl. A successful reply fills shareUrl and triggers ShareMsg. ShareMsg configures the
 * share controller's platforms, text and media, then opens the share panel.
 */
package com.wellebex.zjxsyy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.application.AppConfig;
import com.wellebex.zjxsyy.application.UrlConfig;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(R.layout.activity_banner)
public class BannerActivity extends HsBaseActivity {
	/**
	 * Share controller obtained for the descriptor "com.umeng.share"; ShareMsg configures and
	 * opens it.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Page address loaded into the WebView and later sent as resUrl when sharing.
	 */
	private String GGGUrl;
	private ProgressBar pb;
	private TextView shareMsg1;
	private WebView webview;
	/**
	 * Set from the server's shareContent reply; used both as share link and in the share text.
	 */
	private String shareUrl;
	private String title;
	private Button back;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject json) {
		pb = (ProgressBar) findViewById(R.id.banner_detail_progressbar);
		pb.setMax(100);
		shareMsg1 = (TextView) findViewById(R.id.sharemsglayout);
		shareMsg1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestMsg();
			}
		});
		webview = (WebView) findViewById(R.id.banner_webview);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The "link" extra is itself a JSON object whose "link" field holds the page address; a
		// parse failure is only printed and leaves GGGUrl unchanged.
		String getUrl = getIntent().getStringExtra("link");
		try {
			JSONObject jsonObject = new JSONObject(getUrl);
			GGGUrl = JsonUtils.getStr(jsonObject, "link");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		webview.loadUrl(GGGUrl);

		// 页面标题与加载进度
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				BannerActivity.this.setTitle(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs 0 to 100; the bar hides once it reaches 100.
				pb.setProgress(newProgress);
				if (newProgress == 100)
					pb.setVisibility(View.GONE);
				super.onProgressChanged(view, newProgress);
			}

		};
		webview.setWebChromeClient(wvcc);
	}

	public void RequestMsg() {
		try {
			JSONObject json = new JSONObject();
			// params stays empty; the share record travels in the request body json.
			JSONObject params = new JSONObject();
			json.put("shareType", "AD");
			json.put("contentType", "URL");
			json.put("resUrl", GGGUrl);
			json.put("hosId", AppConfig.getHospitalID(mThis));
			json.put("shareUsId", UserManager.getUserId(mThis));
			json.put("shareUsOs", "Android");
			String url = UrlConfig
					.getRequestUrl(mThis, 345, params);

			CloudUtils.sendPostRequest(url, json, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						protected void onsuccess(ResponseEntity entity) {
							JSONObject json = entity.getResponse();
							if (entity.isSuccessResult()) {
								// Sharing starts only when the reply carries shareContent;
								// otherwise a successful reply does nothing visible.
								shareUrl = JsonUtils.getStr(json, "shareContent");
								if(shareUrl != null){
									ShareMsg();
								}
								
							} else {

								// A rejected request shows the server's msg; a missing msg field
								// is caught and printed.
								try {
									MessageUtils.showMessage(mThis,
											json.getString("msg"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@InjectHttpErr
						protected void onfail(ResponseEntity entity) {
							String msg = JsonUtils.getStr(entity.getResponse(),
									"msg");
							MessageUtils.showMessage(mThis, msg);
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void ShareMsg() {
		// Both WeChat handlers created below use these two config values.
		final String appID = Ioc.getIoc().getConfigValue("weixin_key");
		final String appSecret = Ioc.getIoc().getConfigValue("weixin_appid");
		final String contentUrl = shareUrl;
		// 设置需要移除的平台SSO
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ);
		// 设置分享列表
		mController.getConfig().setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS);
		// The panel order repeats the platform list set just above.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SMS);
		

		// 设置分享内容
		String strContent = getResources().getString(R.string.app_name);
		// With title "X" the text becomes app name + "，分享【X】" + shareUrl; with a null title the
		// bracketed part is left out.
		if(title != null){
			strContent += "，分享";
			strContent += "【" + title + "】" ;
			strContent += shareUrl;
		}else{
			strContent += "，分享";
			strContent += shareUrl;
		}
		
		mController.setShareContent(strContent);
		// 设置分享图片，参数2为本地图片的资源引用
		mController.setShareMedia(new UMImage(mThis, R.drawable.ic_notification));

		// 添加微信
		UMWXHandler wxHandler = new UMWXHandler(mThis, appID,
				appSecret);
		// Two handlers with the same credentials are registered; the second is switched to circle
		// mode before it is added.
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mThis, appID,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(strContent);
		// 设置分享title
		weixinContent.setTitle(getResources().getString(R.string.app_name));
		// 设置点击分享内容的跳转链接
		weixinContent.setTargetUrl(contentUrl);
		// 设置分享图片
		weixinContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
		// Each platform-specific content object here carries the same text, app-name title,
		// notification icon and shareUrl as target link.
		mController.setShareMedia(weixinContent);
		
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(strContent);
		circleMedia.setTitle(getResources().getString(R.string.app_name));
		circleMedia.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
		
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setShareContent(strContent);
		tencentContent.setTargetUrl(contentUrl);
		tencentContent.setTitle(getResources().getString(R.string.app_name));
		tencentContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
		mController.setShareMedia(tencentContent);
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(strContent);
		sinaShareContent.setTitle(getResources().getString(R.string.app_name));
		sinaShareContent.setTargetUrl(contentUrl);
		sinaShareContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
		mController.setShareMedia(sinaShareContent);
		
		
		// 设置人人网参数
		mController.setAppWebSite(SHARE_MEDIA.RENREN, contentUrl);
		// 参数1为当前Activity， 参数2为应用申请的Appid， 参数3为应用申请的Appkey
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mThis,
				"", "", "");
		// Renren gets contentUrl as its web site and its own SSO handler.
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// 添加邮件
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		// 直接弹出分享菜单栏
		mController.openShare(mThis, false);
	}
}
