/*
 * Shows a floor plan image. renderContentView reads "url" from the parsed "data" string and
 * downloads it asynchronously, and openImage decodes the downloaded file into the zoomable view
 * held by Views. A missing or empty url does nothing; a failed download shows a message.
 */
package com.wellebex.zjxsyy.activity.hospital;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientuikit.ui.widget.ImageViewTouch;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import org.json.JSONObject;

@InjectLayer(value = R.layout.activity_hospital_floor, parent = R.id.layout_main)
@SuppressLint("FloatMath")
public class HosptialFloorActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle mSavedInstanceState, final JSONObject json) {
		try {
			String strData= JsonUtils.getStr(json,"data");
			JSONObject jsonData = new JSONObject(strData);

			String strImage = JsonUtils.getStr(jsonData, "url");
			if (strImage != null && strImage.length() > 0) {
				CloudUtils.downloadImage(mThis, strImage, new TextResultHandler() {
					@Override
					protected void onSuccess(int statusCode, String text) {
						// text is the local file path delivered by the download handler.
						openImage(text);
					}
					@Override
					protected void onFailure(int statusCode, String text) {
						MessageUtils.showMessage(mThis, "暂无平面图！");
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打开图片
	 */
	private void openImage(final String strImage) {
		Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(strImage);
		// 加载成功--Bitmap
		if (bitmap != null) {
			// Passing true resets the view's base scaling to fit the new bitmap. A null decode
			// leaves the view unchanged.
			vs.hospital_floor_guide_image.setImageBitmapResetBase(bitmap, true);
		}
	}

	class Views {
		private ImageViewTouch hospital_floor_guide_image;
	}
}
