/*
 * Builds a report screen from a JSON response: label and value rows for the header and footer, one
 * two-line entry per test item with an arrow from its status, and a description followed by
 * images. renderContentView does all of this in order, appending TextViews through addRows and
 * addText into the layouts held in vs. Each image view is added empty and filled later by its
 * download callback.
 */
package com.wellebex.zjxsyy.activity.report;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.AssaySheetBasicInfoData;
import com.wellebex.medclientengine.object.AssaySheetDetailInfoData;
import com.wellebex.medclientengine.object.ImageReportDescriptionData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.ImageUtils;
import com.bribera.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报告单：化验单显示基本信息和各化验项目，检查报告显示描述和图片
 */
@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_report_sheet)
public class ReportSheetActivity extends HsBaseActivity {
	@InjectAll
	Views vs;

	class Views {
		private LinearLayout report_sheet_info;		// 基本信息
		private LinearLayout report_sheet_items;	// 化验项目
		private LinearLayout report_sheet_images;	// 检查图片
		private TextView report_sheet_description;	// 描述
		private LinearLayout report_sheet_foot;		// 报告日期、医师
	}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject response) {
		JSONObject data = CommonManager.parseToData(response);
		addRows(vs.report_sheet_info, JsonUtils.getJsonArray(data, "info"));
		JSONArray items = JsonUtils.getJsonArray(data, "items");
		// The null check means a response with no items array shows no items instead of failing;
		// addRows guards its rows the same way.
		for (int i = 0; items != null && i < items.length(); i++) {
			AssaySheetDetailInfoData item = new AssaySheetDetailInfoData(items.optJSONObject(i));
			// For example, value "5.6", status "1", unit "mmol/L" and range "3.9-6.1" give a first
			// line ending in "5.6 ↑" and a second line "mmol/L  3.9-6.1".
			addText(vs.report_sheet_items, item.getItemName() + "  " + item.getItemValue()
					+ status(item.getItemStatus()) + "\n" + item.getItemUnit() + "  " + item.getItemRange());
		}
		ImageReportDescriptionData description = new ImageReportDescriptionData(data);
		vs.report_sheet_description.setText(description.getDescription());
		for (String url : description.getImageURLs()) {
			// Each view is added before its download starts, so images keep the order of the URL
			// list whatever order the downloads finish in. With adjustViewBounds and a
			// wrap_content height, each image keeps its aspect ratio at full width.
			final ImageView image = new ImageView(mThis);
			image.setAdjustViewBounds(true);
			vs.report_sheet_images.addView(image, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			CloudUtils.downloadImage(mThis, url, new TextResultHandler() {
				@Override
				protected void onSuccess(int statusCode, String content) {
					// The callback's content is decoded as an image file. A null bitmap leaves the
					// view empty instead of failing.
					Bitmap bm = ImageUtils.decodeBitmapFromImageFile(content);
					if (bm != null) {
						image.setImageBitmap(bm);
					}
				}
			});
		}
		addRows(vs.report_sheet_foot, JsonUtils.getJsonArray(data, "foot"));
	}

	// 结果状态：1 偏高，-1 偏低
	private static String status(String status) {
		// Any other status, including null or "0", adds nothing after the value.
		return "1".equals(status) ? " ↑" : "-1".equals(status) ? " ↓" : "";
	}

	// 标签:值 的各行
	private void addRows(LinearLayout layout, JSONArray rows) {
		for (int i = 0; rows != null && i < rows.length(); i++) {
			AssaySheetBasicInfoData row = new AssaySheetBasicInfoData(rows.optJSONObject(i));
			// Label and value are joined with no separator, so any colon has to be part of the
			// label already.
			addText(layout, row.getLabel() + row.getValue());
		}
	}

	private void addText(LinearLayout layout, String text) {
		TextView tv = new TextView(mThis);
		// These values are raw pixels, not scaled for screen density.
		tv.setPadding(0, 4, 0, 4);
		tv.setText(text);
		layout.addView(tv);
	}
}
