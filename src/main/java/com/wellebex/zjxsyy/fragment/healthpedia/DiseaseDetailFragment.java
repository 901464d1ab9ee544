/*
 * Shows a disease record built from the JSON in the "data" argument. Introduction and department
 * appear as HTML in two WebViews, and seven text sections are each shown or hidden by tapping
 * their title. onCreateView fills the views and records in mHashMap which text view each title
 * controls. onClick looks up the tapped title there and flips that section's stored visibility
 * flag.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellebex.medclientengine.object.DiseaseData;
import com.wellebex.zjxsyy.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseDetailFragment extends Fragment implements View.OnClickListener{
	private DiseaseData mDiseaseData;
	/**
	 * Stays null when the JSON fails to parse, but then no title gets this fragment as its click
	 * listener.
	 */
	HashMap<View, ValueData> mHashMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_disease_detail, container, false);
		
		Bundle bundle = getArguments();
		JSONObject data = null;
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (data == null) {
			// On a parse failure the layout is shown as inflated, with no sections filled or
			// wired.
			return view;
		}

		mDiseaseData = new DiseaseData(data);

		String desc = mDiseaseData.getIntroduction();
		if (desc != null) {
			WebView webview = (WebView) view.findViewById(R.id.webview_disease_intro);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			// Wrapped as the body of a bare HTML page and loaded with no base URL, so the text
			// renders as markup rather than plain text.
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		desc = mDiseaseData.getDepartment();
		if (desc != null) {
			WebView webview = (WebView) view.findViewById(R.id.webview_disease_department);
			webview.getSettings().setDefaultTextEncodingName("utf-8");
			webview.setBackgroundColor(0x00000000);
			String html = "<html><body>" + desc + "</body></html>";
			webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		}

		// Each title toggles the visibility of its description
		mHashMap = new HashMap<View, ValueData>();

		// Each of the seven blocks below follows one pattern: wire the title's click, fill the
		// text view when the field is non-null, and register the title-to-text pair in the map.
		View topic = view.findViewById(R.id.title_reason_description);
		topic.setOnClickListener(this);
		TextView text = (TextView) view.findViewById(R.id.reason_description);
		desc = mDiseaseData.getReasonDescription();
		if (desc != null) {
			// A null field leaves the layout's own text, but the title still toggles the view.
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_symptom_description);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.symptom_description);
		desc = mDiseaseData.getSymptomDescription();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_checking);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.checking_description);
		desc = mDiseaseData.getChecking();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_diagnosis);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.diagnosis_description);
		desc = mDiseaseData.getDiagnosis();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_prevention);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.prevention_description);
		desc = mDiseaseData.getPrevention();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_complication);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.complication_description);
		desc = mDiseaseData.getComplication();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		topic = view.findViewById(R.id.title_treatment);
		topic.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.treatment_description);
		desc = mDiseaseData.getTreatment();
		if (desc != null) {
			text.setText(desc);
		}
		mHashMap.put(topic, new ValueData(text));

		return view;
	}

	@Override
	public void onClick(View v) {
		// Example: the first tap on a title flips mIsVisible from false to true and sets the text
		// VISIBLE; the second tap sets it GONE. The flag starts false whatever visibility the
		// layout gave the view.
		ValueData data = mHashMap.get(v);
		if (data != null) {
			data.mIsVisible = !data.mIsVisible;
			int flag = data.mIsVisible ? View.VISIBLE : View.GONE;
			data.mTextView.setVisibility(flag);
		}
	}

	/**
	 * Per-section toggle state: the text view and whether the last tap made it visible.
	 */
	private class ValueData {
		public boolean mIsVisible;
		public TextView mTextView;
		public ValueData(TextView text) {
			mTextView = text;
		}
	}
}
