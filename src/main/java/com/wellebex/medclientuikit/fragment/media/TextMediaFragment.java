/*
 * Inflates the text-article layout and fills its title, time and body views from the title,
 * updated and content keys of the JSON string in the data argument.
 */
package com.wellebex.medclientuikit.fragment.media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribera.JsonUtils;
import com.wellebex.medclientuikit.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯文章(format 0: 普通文本): 显示标题、时间和正文
 */
public class TextMediaFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.uikit_fragment_media_text, container, false);

		try {
			// Invalid JSON leaves all three views at their layout defaults; a missing key gives
			// null text, which TextView shows as empty.
			JSONObject json = new JSONObject(getArguments().getString("data"));

			((TextView) view.findViewById(R.id.uikit_media_title_text)).setText(JsonUtils.getStr(json, "title"));
			((TextView) view.findViewById(R.id.uikit_media_time_text)).setText(JsonUtils.getStr(json, "updated"));
			((TextView) view.findViewById(R.id.uikit_media_content_text)).setText(JsonUtils.getStr(json, "content"));

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return view;
	}
}
