/*
 * Shows one article and lets the user share it. renderContentView reads news_id and title from the
 * data extra and requests the article at once. The response's format field picks a text or HTML
 * fragment, which receives the whole article JSON. clickRightButton starts a separate request for
 * a share link, and ShareMsg configures mController and opens the share panel only when that
 * request succeeds. mNewsID and title are the state both flows depend on, so renderContentView
 * must run before a share is requested.
 */
package com.wellebex.zjxsyy.activity.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ProgressBar;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientuikit.fragment.media.HtmlMediaFragment;
import com.wellebex.medclientuikit.fragment.media.TextMediaFragment;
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

@InjectLayer(value=R.layout.activity_mediaarticle_detail, parent = R.id.layout_main)
public class MediaArticleDetail extends HsBaseActivity{
	/** 分享    */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@InjectAll
	Views vs;
	/**
	 * Title taken from the launch data. ShareMsg checks it for null and leaves the bracketed title
	 * out of the share text when it is null.
	 */
	String title;
	/**资讯ID*/
	private String mNewsID;
	/**
	 * The right-hand button first fetches a share link, and the share panel opens only after that
	 * request succeeds.
	 */
	@Override
	protected void clickRightButton(View v) {
		RequestMsg();
	}
	/**
	 * Set from the shareContent field of the share-link response. It is used both as the link
	 * appended to the share text and as each platform's target URL.
	 */
	private String shareUrl;
	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject extras) {
		// Expects extras to hold a JSON string under data with news_id and title. Any parse
		// failure is swallowed, so no article request is sent and mNewsID stays null.
		String strData = JsonUtils.getStr(extras, "data");
		try {
			JSONObject jsonData = new JSONObject(strData);
			mNewsID = JsonUtils.getStr(jsonData, "news_id");
	        title = JsonUtils.getStr(jsonData, "title");
			requestMediaArticle();
		} catch (Exception e) {
		}
	}
	/**
	 * 通过format判断文章类型, 并载入相应的fragment
	 * 
	 * @param jsonArticle
	 */
	private void loadSpecificFragment(JSONObject jsonArticle) {
		Fragment fragment = null;
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Format 0 selects the plain-text fragment and 2 the HTML fragment. Any other value only
		// shows the unknown-document message and adds nothing to the container.
		int format = JsonUtils.getInt(jsonArticle, "format");
		if (format == 0) {// 普通文本
			fragment = new TextMediaFragment();
		} else if (format == 2) {// html网页
			fragment = new HtmlMediaFragment();
		} else {
			MessageUtils.showMessage(this, "未知文档!");
		}

		if (fragment != null) {
			Bundle bundleData = new Bundle();
			// The fragment receives the whole article as a JSON string under data and parses that
			// response object itself.
			bundleData.putString("data", jsonArticle.toString());
			fragment.setArguments(bundleData);
			// add is used, not replace, so each successful response puts one more fragment into
			// the container.
			fragmentManager.beginTransaction()
					.add(R.id.mediaarticle_detail_container, fragment)
					.commit();
		}
	}

	/**
	 * 获取资讯详情
	 */
	public void requestMediaArticle() {
		try {
			JSONObject urlParam = new JSONObject();
			// The article is looked up by archive_id, which is filled from the mNewsID set in
			// renderContentView.
			urlParam.put("archive_id", mNewsID);

			// 请求最新数据
			String reqUrl = UrlConfig.getRequestUrl(mThis,
					3073, urlParam);
			CloudUtils.sendGetRequest(reqUrl, true, mThis,
					new JsonResultHandler() {

						@InjectHttpOk
						private void success(ResponseEntity re) {
							// A response that arrives but is not marked successful shows the
							// server's message. Transport failures go to fail below.
							if (re.isSuccessResult()) {

								JSONObject jsonArticle = re.getResponse();
								loadSpecificFragment(jsonArticle);
							} else {
								MessageUtils.showMessage(mThis,re.getMessage());
							}
						}
						@InjectHttpErr
						private void fail(ResponseEntity re) {
							MessageUtils.showMessage(mThis,getResources().getString(R.string.request_fail));
						}
       
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void RequestMsg() {
		try {
			// The POST body identifies the content (DNEWS, HTML, resId), the user, the OS and the
			// hospital. urlParam is left empty.
			JSONObject jPareObj =new JSONObject();
			JSONObject urlParam = new JSONObject();
			jPareObj.put("shareType", "DNEWS");
			jPareObj.put("contentType", "HTML");
			jPareObj.put("shareUsId", UserManager.getUserId(mThis));
			jPareObj.put("shareUsOs", "Android");
			jPareObj.put("hosId", AppConfig.getHospitalID(mThis));
			jPareObj.put("resId", mNewsID);

			// 请求分享地址
			String url = UrlConfig.getRequestUrl(mThis, 345, urlParam);

			CloudUtils.sendPostRequest(url, jPareObj, true, mThis, new JsonResultHandler() {

				@InjectHttpOk
				protected void onsuccess(ResponseEntity re) {
					JSONObject json = re.getResponse();
					if (re.isSuccessResult()) {
						// A null shareContent ends the flow without any message.
						shareUrl = JsonUtils.getStr(json, "shareContent");
						if (shareUrl != null) {
							ShareMsg();
						}
					} else {
						try {
							MessageUtils.showMessage(mThis,json.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
				@InjectHttpErr
				protected void onfail(ResponseEntity re) {
					// On HTTP error, the text shown is the msg field of whatever response body
					// came back.
					JSONObject json = re.getResponse();
					String code = JsonUtils.getStr(json, "msg");
					MessageUtils.showMessage(mThis, code);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void ShareMsg() {
		String appID = Ioc.getIoc().getConfigValue("weixin_key");
		String appSecret = Ioc.getIoc().getConfigValue("weixin_appid");
		String contentUrl=shareUrl;
		//删除默认提供的平台
		mController.getConfig().removePlatform(SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ);
		//设置自定义的平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.SINA,
	   								  		 SHARE_MEDIA.TENCENT,
	   								  		 SHARE_MEDIA.RENREN,
	   								  		 SHARE_MEDIA.DOUBAN,
	   								  		 SHARE_MEDIA.EMAIL,
	   								  		 SHARE_MEDIA.WEIXIN,
	   								 		 SHARE_MEDIA.WEIXIN_CIRCLE,
											 SHARE_MEDIA.SMS);
		// The panel order repeats the same eight entries passed to setPlatforms, in the same
		// sequence.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,
												 SHARE_MEDIA.TENCENT, 
												 SHARE_MEDIA.RENREN, 
												 SHARE_MEDIA.DOUBAN,
												 SHARE_MEDIA.EMAIL,
												 SHARE_MEDIA.WEIXIN,
												 SHARE_MEDIA.WEIXIN_CIRCLE,
												 SHARE_MEDIA.SMS);
		// Builds the share text as the app name, then ，分享, then 【title】 when title is non-null,
		// then the link. For example, title T and link L give app_name，分享【T】L.
		String strContent = getResources().getString(R.string.app_name);
		if (title != null) {
			strContent += "，分享";
			strContent += "【"+title+"】";
			strContent += shareUrl;
		} else {
			strContent += "，分享";
			strContent += shareUrl;
		}
		// mController lives as long as the activity, so each call of ShareMsg configures the same
		// service again.
		mController.setShareContent(strContent);
		// 设置分享图片
		mController.setShareMedia(new UMImage(mThis,R.drawable.ic_notification));
		// 设置微信好友分享内容
		UMWXHandler wxHandler = new UMWXHandler(mThis, appID, appSecret);
		wxHandler.addToSocialSDK();
		// 设置微信朋友圈分享内容
		UMWXHandler wxCircleHandler = new UMWXHandler(mThis, appID, appSecret);
		// This handler differs from the one above only by setToCircle(true), which makes it serve
		// WEIXIN_CIRCLE instead of WEIXIN.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 微信平台
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// Each per-platform content object repeats the same text, the app name as title, the share
		// link as target URL and the notification icon as image.
		weixinContent.setShareContent(strContent);
		weixinContent.setTitle(getResources().getString(R.string.app_name));
		weixinContent.setTargetUrl(contentUrl);
		weixinContent.setShareImage(new UMImage(mThis,R.drawable.ic_notification));
		mController.setShareMedia(weixinContent);

		// 微信朋友圈平台
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(strContent);
		circleMedia.setTitle(getResources().getString(R.string.app_name));
		circleMedia.setShareImage(new UMImage(mThis,R.drawable.ic_notification));
		circleMedia.setTargetUrl(contentUrl);
		mController.setShareMedia(circleMedia);
		
		
		// 腾讯微博平台分享内容
		TencentWbShareContent tencentContent = new TencentWbShareContent();
		tencentContent.setShareContent(strContent);
		tencentContent.setTargetUrl(contentUrl);
		tencentContent.setTitle(getResources().getString(R.string.app_name));
		tencentContent.setShareImage(new UMImage(mThis,R.drawable.ic_notification));
		mController.setShareMedia(tencentContent);

		// 设置新浪分享的内容
		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setShareContent(strContent);
		sinaShareContent.setTitle(getResources().getString(R.string.app_name));
		sinaShareContent.setTargetUrl(contentUrl);
		sinaShareContent.setShareImage(new UMImage(mThis,R.drawable.ic_notification));
		mController.setShareMedia(sinaShareContent);
		
		// 人人设置app站点
		mController.setAppWebSite(SHARE_MEDIA.RENREN, contentUrl);
		// 添加人人网SSO授权功能
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mThis, "", "","");
		mController.getConfig().setSsoHandler(renrenSsoHandler);
		
		// The SMS and email handlers are added so the SMS and EMAIL entries listed in setPlatforms
		// have handlers behind them.
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		
		EmailHandler mEmailHandler = new EmailHandler();
        mEmailHandler.addToSocialSDK();
		// 调用分享界面
		mController.openShare(mThis, false);
	}
	
	
	class Views {
		public ProgressBar mediaarticle_detail_progressbar; // 加载动画
	}
 
}
