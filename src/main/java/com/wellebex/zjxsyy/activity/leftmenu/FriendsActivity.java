/*
 * Shows an invitation screen with a QR image and a share button. renderContentView parses a data
 * string from the saved state to get a share link and an image URL, then downloads the image into
 * the code view. click configures the Umeng social service with the platform list, a share text
 * built from the app name and the link, and content for the WEIXIN, WEIXIN_CIRCLE, TENCENT and
 * SINA targets. It also registers the WEIXIN, SMS and email handlers and opens the share panel.
 * shareUrl is the only state the two methods share; if it was never set, string concatenation puts
 * the text null into the share message.
 */
package com.wellebex.zjxsyy.activity.leftmenu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.CommonUtils;
import com.bribera.ImageUtils;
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

import org.json.JSONObject;

/**
 * 邀请好友
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_friends)
public class FriendsActivity extends HsBaseActivity {

    /**
     * Only the invitation text is clickable; the QR image view has no listener and is shown or
     * hidden by the download callbacks.
     */
    class Views {
        @InjectBinder(listeners = OnClick.class, method = "click")
        public TextView friend_send_invitation_text; //发送邀请
        public ImageView friends_code_image;          //二维码
    }

    @InjectAll
    Views vs;
    /**
     * Set only in renderContentView; click reads it both for the share text and for every target
     * link.
     */
    private String shareUrl;//分享的链接
    /**
     * One service instance is created with the activity, and each click reconfigures this same
     * instance instead of building a new one.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    @Override
    public void renderContentView(Bundle savedInstanceState, JSONObject savedThis) {
        try {
            // The data value is itself a JSON string that is parsed again here; if it is not valid
            // JSON the constructor throws, and the catch below leaves shareUrl and the image
            // untouched.
            String strData = JsonUtils.getStr(savedThis, "data");
            JSONObject jsonData = new JSONObject(strData);
            JSONObject jsonImage = JsonUtils.getJson(jsonData, "image");
            shareUrl = JsonUtils.getStr(jsonData, "url");//下载地址
            String imageUrl = JsonUtils.getStr(jsonImage, "url");
            // No download starts for an empty image URL, so the code view keeps its layout
            // visibility.
            if(!CommonUtils.isEmptyString(imageUrl)) {
                CloudUtils.downloadImage(this, imageUrl, new TextResultHandler() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        // The view becomes visible before decoding, so a file that fails to decode
                        // leaves a visible view with no bitmap.
                        vs.friends_code_image.setVisibility(View.VISIBLE);
                        Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(responseString);
                        if (bitmap != null) {
                            vs.friends_code_image.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // A failed download hides the view entirely, so it takes no space.
                        vs.friends_code_image.setVisibility(View.GONE);
                    }
                });
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * 点击事件
     */
    public void click(View v) {
        //分享
        final String appID = Ioc.getIoc().getConfigValue("weixin_key");
        // Both values come from the Ioc configuration and are passed together to each UMWXHandler
        // below.
        String appSecret = Ioc.getIoc().getConfigValue("weixin_appid");
        String contentUrl = shareUrl;    
        
        //去掉QQ空间和QQ
        mController.getConfig().removePlatform(SHARE_MEDIA.QZONE,SHARE_MEDIA.QQ);
        
        // setPlatforms lists eight targets and setPlatformOrder repeats the same eight in the same
        // order, so a change to one list should be made in the other too.
        mController.getConfig().setPlatforms(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS);
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SMS);
        
        // The text is built as lead-in, app name, closing phrase, two line breaks, a download
        // label and a line break, then shareUrl, so the link always ends the message on its own
        // line.
        String strContent = "我现在正在使用";
        strContent += getResources().getString(R.string.app_name);
        strContent += "，你也来试试吧。\n\n客户端下载地址：\n";
          strContent += shareUrl;
    
        
      //文本
        mController.setShareContent(strContent);
        // Each later setShareMedia call passes a platform content object that carries this same
        // text, the app name as title, the same icon and the share link.
        mController.setShareMedia(new UMImage(mThis, R.drawable.ic_notification));
        UMWXHandler wxHandler = new UMWXHandler(mThis,appID,appSecret);
        wxHandler.addToSocialSDK();
        
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mThis,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        //设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(strContent);
        // title
        weixinContent.setTitle(getResources().getString(R.string.app_name));
        //分享的点击跳转链接
        weixinContent.setTargetUrl(contentUrl);
        //分享图片
        weixinContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
        mController.setShareMedia(weixinContent);
        //设置朋友圈分享内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(strContent);
        circleMedia.setTitle(getResources().getString(R.string.app_name));
        circleMedia.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
        circleMedia.setTargetUrl(contentUrl);
        mController.setShareMedia(circleMedia);
                
            //腾讯微博
            TencentWbShareContent tencentContent= new TencentWbShareContent();
            tencentContent.setShareContent(strContent);
            tencentContent.setTargetUrl(contentUrl);
            tencentContent.setTitle(getResources().getString(R.string.app_name));
            tencentContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
            mController.setShareMedia(tencentContent);
            
            // 新浪微博
           
            SinaShareContent sinaShareContent = new SinaShareContent();
            sinaShareContent.setShareContent(strContent);
            sinaShareContent.setTitle(getResources().getString(R.string.app_name));
            sinaShareContent.setTargetUrl(contentUrl);
            sinaShareContent.setShareImage(new UMImage(mThis, R.drawable.ic_notification));
            mController.setShareMedia(sinaShareContent);
            //设置分享到人人网的跳转链接
            mController.setAppWebSite(SHARE_MEDIA.RENREN, contentUrl);
            RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(mThis,"","","");
            mController.getConfig().setSsoHandler(renrenSsoHandler);
            
            //短信
            SmsHandler smsHandler = new SmsHandler();
            // SMS and email take no keys; they only register their handlers with the SDK.
            smsHandler.addToSocialSDK();
            //邮件
            EmailHandler emailHandler = new EmailHandler();
            emailHandler.addToSocialSDK();
            //开启
            mController.openShare(mThis, false);
    }
}
