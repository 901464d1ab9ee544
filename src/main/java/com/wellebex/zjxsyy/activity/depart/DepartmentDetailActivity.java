/*
 * Shows one department's details from the JSON extra: the address and schedule time in one
 * formatted line, a scrollable detail text, and a circle-cropped image when a URL is present.
 */
package com.wellebex.zjxsyy.activity.depart;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.object.DepartmentData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.base.HsBaseActivity;
import com.wellebex.zjxsyy.manager.CommonManager;
import com.bribera.ImageUtils;

import org.json.JSONObject;

@InjectLayer(R.layout.dep_detail)
public class DepartmentDetailActivity extends HsBaseActivity {

	@InjectAll
	Views vs;

	@Override
	public void renderContentView(Bundle savedState, JSONObject extra) {
		
		// The extra is passed through CommonManager.parseToData, and the result is wrapped as
		// DepartmentData.
		JSONObject data = CommonManager.parseToData(extra);

		DepartmentData d = new DepartmentData(data);

		// ScrollingMovementMethod lets a long detail text scroll inside its own TextView.
		vs.dep_document.setMovementMethod(new ScrollingMovementMethod());
		vs.dep_loc_time.setText(getString(R.string.work_loc_time, d.getAddress(), d.getScheduleTime()));

		vs.dep_document.setText(d.getDetail());

		String url = d.getImage();

		// Without an image URL the view keeps its layout default.
		if (url != null) {
			ImageUtils.loadCircledImage(this, url, vs.dep_pic);
		}
	}

	class Views {
		public TextView dep_document;
		public TextView dep_loc_time;
		public ImageView dep_pic;
	}
}
