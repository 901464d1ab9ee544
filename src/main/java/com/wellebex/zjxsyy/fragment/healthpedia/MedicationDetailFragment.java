/*
 * Shows a medication record from the JSON in the "data" argument. Name, type and components appear
 * as plain text and dosage as HTML. Four sections (indication, contraints, precautions, reaction)
 * are shown or hidden by tapping their titles. onCreateView fills the views and records in
 * mHashMap which view each title controls, and onClick flips that view's stored flag. The sections
 * mix WebViews and a TextView, which is why ValueData holds a plain View.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.MedicationData;
import com.wellebex.zjxsyy.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicationDetailFragment extends Fragment implements View.OnClickListener {
	private MedicationData mMedicationData;
	/**
	 * Null when parsing fails, but then no title is wired as a click target, so onClick is not
	 * reached.
	 */
	HashMap<View, ValueData> mHashMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_medicationdetail, container, false);

		Bundle bundle = getArguments();
		JSONObject data = null;
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (data == null) {
			// On a parse failure the layout is shown as inflated, with nothing filled or wired.
			return view;
		}

		mMedicationData = new MedicationData(data);

		String desc = mMedicationData.getName();
		if (desc != null) {
			TextView text = (TextView) view.findViewById(R.id.textview_medication_name);
			text.setText(desc);
		}

		desc = mMedicationData.getType();
		if (desc != null) {
			TextView text = (TextView) view.findViewById(R.id.textview_medication_type);
			text.setText(desc);
		}

		desc = mMedicationData.getComponent();
		if (desc != null) {
			TextView text = (TextView) view.findViewById(R.id.textview_medication_components);
			text.setText(desc);
		}

		// Dosage is shown as HTML but is not registered in the map, so it has no toggle.
		desc = mMedicationData.getDosage();
		if (desc != null) {
			WebView webview = (WebView) view.findViewById(R.id.webview_medication_dose);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		// Each title toggles the visibility of its section
		mHashMap = new HashMap<View, ValueData>();

		View topic = view.findViewById(R.id.title_medication_indication);
		topic.setOnClickListener(this);
		desc = mMedicationData.getIndication();
		// Looked up outside the null check, so the title still toggles the view when the field is
		// missing and the page is empty.
		WebView webview = (WebView) view.findViewById(R.id.webview_medication_indication);
		if (desc != null) {
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
		mHashMap.put(topic, new ValueData(webview));

		topic = view.findViewById(R.id.title_medication_contraints);
		topic.setOnClickListener(this);
		// Contraints is the only toggled section shown as plain text rather than HTML.
		TextView ttv = (TextView) view.findViewById(R.id.textview_medication_contraints);
		desc = mMedicationData.getContraints();
		if (desc != null) {
			ttv.setText(desc);
		}
		mHashMap.put(topic, new ValueData(ttv));

		topic = view.findViewById(R.id.title_medication_precaution);
		topic.setOnClickListener(this);
		desc = mMedicationData.getPrecautions();
		webview = (WebView) view.findViewById(R.id.webview_medication_precaution);
		if (desc != null) {
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
		mHashMap.put(topic, new ValueData(webview));

		topic = view.findViewById(R.id.title_medication_reation);
		topic.setOnClickListener(this);
		desc = mMedicationData.getReaction();
		webview = (WebView) view.findViewById(R.id.webview_medication_reaction);
		if (desc != null) {
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}
		mHashMap.put(topic, new ValueData(webview));

		return view;
	}

	@Override
	public void onClick(View v) {
		// Example: a first tap turns mIsVisible from false to true and shows the section; a second
		// tap hides it with GONE, which also frees its layout space.
		ValueData data = mHashMap.get(v);
		if (data != null) {
			data.mIsVisible = !data.mIsVisible;
			int flag = data.mIsVisible ? View.VISIBLE : View.GONE;
			data.mView.setVisibility(flag);
		}
	}

	/**
	 * Toggle state per section; the flag starts false regardless of how the layout first shows the
	 * view.
	 */
	private class ValueData {
		public boolean mIsVisible;
		public View mView;
		public ValueData(View view) {
			mView = view;
		}
	}
}
