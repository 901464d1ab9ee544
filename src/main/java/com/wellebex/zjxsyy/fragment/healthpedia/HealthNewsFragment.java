/*
 * Shows a health news item from the JSON in the "data" argument. Title, author and creation time
 * appear as text, an optional photo is fetched in the background, and the content is HTML in a
 * WebView. Each field is applied only when non-null, so missing fields keep the layout's defaults.
 * The photo is set later by the download callback through mNewsPhotoView.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.medclientengine.handler.TextResultHandler;
import com.wellebex.medclientengine.object.HealthNewsData;
import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.util.CloudUtils;
import com.bribera.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthNewsFragment extends Fragment{
	private HealthNewsData mHealthNewsData;
	/**
	 * Kept as a field so the download callback can reach it after onCreateView has returned.
	 */
	private ImageView mNewsPhotoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_healthnews, container, false);

		Bundle bundle = getArguments();
		JSONObject data = null;
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (data != null) {
			mHealthNewsData = new HealthNewsData(data);

			String title = mHealthNewsData.getTitle();
			if (title != null) {
				TextView text = (TextView) view.findViewById(R.id.healthnews_title_txt);
				text.setText(title);
			}

			String author = mHealthNewsData.getAuthor();
			if (author != null) {
				TextView text = (TextView) view.findViewById(R.id.healthnews_author_txt);
				text.setText(author);
			}

			String time = mHealthNewsData.getCreateTime();
			if (time != null) {
				TextView text = (TextView) view.findViewById(R.id.healthnews_create_time_txt);
				text.setText(time);
			}
			mNewsPhotoView = (ImageView) view.findViewById(R.id.healthnews_photo);

			String photoUrl = mHealthNewsData.getNewsPhotoUrl();
			if (photoUrl != null) {
				// CloudUtils.downloadImage reports back through this handler; on success, its data
				// string is passed to the image decoder as a file.
				CloudUtils.downloadImage(getActivity(), photoUrl, new TextResultHandler() {

					@Override
					public void onSuccess(int statusCode, String data) {
						Bitmap bitmap = ImageUtils.decodeBitmapFromImageFile(data);
						// A file that does not decode leaves the image view unchanged.
						if (bitmap != null) {
							mNewsPhotoView.setImageBitmap(bitmap);
						}
					}

					// Failures are ignored; the image view keeps whatever the layout shows.
					@Override
					public void onFailure(int statusCode, String data) {
					}
				});
			}

			String content = mHealthNewsData.getContent();
			if (content != null) {
				WebView webview = (WebView) view.findViewById(R.id.healthnews_content);
				webview.getSettings().setDefaultTextEncodingName("utf-8");
				webview.setBackgroundColor(0x00000000);
				String html = "<html><body>" + content + "</body></html>";
				webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}
		}

		return view;
	}
}
