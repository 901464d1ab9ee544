/*
 * Shows a first-aid entry from the JSON in the "data" argument by wrapping its content field in a
 * bare HTML page and loading it into a transparent WebView.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.medclientengine.object.FirstAidData;
import com.wellebex.zjxsyy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstAidDetailFragment extends Fragment{
	private FirstAidData mFirstAidData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_firstaid_detail, container, false);

		Bundle bundle = getArguments();
		JSONObject data = null;
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If parsing fails or content is null, the inflated layout is returned with the WebView
		// left empty.
		if (data != null) {
			mFirstAidData = new FirstAidData(data);
			String content = mFirstAidData.getContent();
			if (content != null) {
				WebView webview = (WebView) view.findViewById(R.id.firstaid_content);
				webview.getSettings().setDefaultTextEncodingName("utf-8");
				// The transparent background lets the layout behind the page show through.
				webview.setBackgroundColor(0x00000000);
				String html = "<html><body>" + content + "</body></html>";
				webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		}

		return view;
	}
}
