/*
 * Shows one pushed text message: parses the "data" argument string as JSON, reads its "push_data"
 * object into a PushData, and fills the title, formatted time and content views. Parse or read
 * errors are printed, and the views keep their inflated state.
 */
package com.wellebex.zjxsyy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.medclientengine.object.PushData;
import com.wellebex.zjxsyy.R;
import com.bribera.CommonUtils;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageDetailFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_textmessage_detail, container, false);
		
		//get title,time,content
		TextView txtTitle = (TextView)view.findViewById(R.id.push_detail_title_text);
		TextView txtTime = (TextView)view.findViewById(R.id.push_detail_time_text);
		TextView txtContent = (TextView)view.findViewById(R.id.push_detail_content_text);
		
		// The fragment expects an argument bundle holding the message JSON under "data".
		Bundle bundle = getArguments();
		JSONObject json = null;
		try {
			json = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		try {
			JSONObject jsonPush = JsonUtils.getJson(json, "push_data");
			PushData psData = new PushData(jsonPush);
			
			txtTitle.setText(psData.getTitle());// set title
			
			// The push time is converted to display text by CommonUtils.getStringFromTime.
			txtTime.setText(CommonUtils.getStringFromTime(psData.getTime()));// set time
			
			txtContent.setText(psData.getContent());// set content
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}

}
