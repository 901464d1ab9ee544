/*
 * Builds a WebView as its whole layout and renders, as HTML, the content field of the JSON string
 * passed in its arguments under key data.
 */
package com.wellebex.medclientuikit.fragment.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯文章(format 2: html网页): 正文content在WebView中显示
 */
public class HtmlMediaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		WebView webView = new WebView(getActivity());
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		try {
			// Arguments must carry a data string; if it is not valid JSON the load is skipped and
			// the page stays empty.
			JSONObject json = new JSONObject(getArguments().getString("data"));

			// With a null base URL, relative links and images in the content have no base to
			// resolve against.
			webView.loadDataWithBaseURL(null, JsonUtils.getStr(json, "content"), "text/html", "utf-8", null);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return webView;
	}
}
