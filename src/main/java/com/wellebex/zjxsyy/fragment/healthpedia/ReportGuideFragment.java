/*
 * Builds a report-guide screen from a JSON string passed in the fragment arguments under "data".
 * onCreateView parses it into a ReportGuideData, then fills up to three WebViews in the inflated
 * layout with its description, reference and value text, each wrapped as a small HTML page.
 */
package com.wellebex.zjxsyy.fragment.healthpedia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellebex.medclientengine.object.ReportGuideData;
import com.wellebex.zjxsyy.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportGuideFragment extends Fragment {
    private ReportGuideData mReportGuideData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		View view = inflater.inflate(R.layout.fragment_reportguide, container, false);
		
		// 解析数据
        JSONObject initData = null;
        Bundle b = getArguments();
        try {
			// If the string is not valid JSON the exception is only printed, initData stays null,
			// and the layout is returned with none of its WebViews loaded.
			initData = new JSONObject(b.getString("data"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        
		// 加载详情
        if(initData != null) {
        	// The parsed JSON is handed to ReportGuideData, and the three getters below read their
        	// text from that object.
        	mReportGuideData = new ReportGuideData(initData);
        	
        	String intro = mReportGuideData.getDescription();
        	// Each of the three sections is loaded only when its getter returns non-null; a null
        	// leaves that WebView as the layout defined it.
        	if( intro != null ) {
        		WebView webviewDepartment = (WebView)view.findViewById(R.id.webview_reportguide_intro);
        		webviewDepartment.getSettings().setDefaultTextEncodingName("utf-8");
        		// Colour 0 is fully transparent in ARGB, so the layout's own background shows
        		// through the page.
        		webviewDepartment.setBackgroundColor(0); // 设置背景色
        		// The text is placed into the body unescaped, so any HTML tags in it are rendered
        		// as markup.
        		webviewDepartment.loadDataWithBaseURL(null, "<html><body>"+ intro +"</body></html>", "text/html", "UTF-8", null);
        	}
        	
        	String referenceValue = mReportGuideData.getReference();
        	if( referenceValue != null ) {
        		WebView webviewDepartment = (WebView)view.findViewById(R.id.webview_reportguide_referencevalue);
        		webviewDepartment.getSettings().setDefaultTextEncodingName("utf-8");
        		webviewDepartment.setBackgroundColor(0); // 设置背景色
        		webviewDepartment.loadDataWithBaseURL(null, "<html><body>"+ referenceValue +"</body></html>", "text/html", "UTF-8", null);
        	}
        	
        	String meaning = mReportGuideData.getValue();
        	if( meaning != null ) {
        		WebView webviewDepartment = (WebView)view.findViewById(R.id.webview_reportguide_meaning);
        		webviewDepartment.getSettings().setDefaultTextEncodingName("utf-8");
        		webviewDepartment.setBackgroundColor(0); // 设置背景色
        		webviewDepartment.loadDataWithBaseURL(null, "<html><body>"+ meaning +"</body></html>", "text/html", "UTF-8", null);
        	}
        }

		
		return view;
	}
}
