/*
 * Shows a web page whose address comes from the "url" field of the JSON in the "data" argument,
 * with a progress bar and a fallback error page. onCreateView sets up the WebView and starts the
 * load. It also queues a script that writes the user id into the page's 'userid' element, and arms
 * a ten-second timer. The page-finished callback runs that script once, and only for a page with
 * the message URL's scheme and host. Progress reaching 100, or an error, clears mIsLoading; the
 * timer checks that flag before swapping in the error page.
 */
package com.wellebex.zjxsyy.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.wellebex.zjxsyy.R;
import com.wellebex.zjxsyy.manager.UserManager;
import com.bribera.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMessageDetailFragment extends Fragment {
	private ProgressBar mProgressBar;
	private WebView mWebView;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the timeout Runnable is
	 * posted here.
	 */
	private Handler mHandler = new Handler();
	/**
	 * One-shot javascript: URL. onPageFinished runs it and then nulls it, so later page finishes
	 * from redirects or links do not run it again.
	 */
	private String mJavaScriptString;
	/**
	 * True from the start of the load until progress hits 100 or loadErrorPage runs; the timer
	 * shows the error page only while it is still true.
	 */
	private boolean mIsLoading;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_webmessage_detail, container, false);

		Bundle bundle = getArguments();
		JSONObject data = null;
		try {
			data = new JSONObject(bundle.getString("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (data == null) {
			// Returning null gives the fragment no view at all, unlike the null-url case below,
			// which keeps the inflated layout.
			return null;
		}

		final String url = JsonUtils.getStr(data, "url");
		if (url == null) {
			// Without a url the layout is returned as inflated: no clients, no load and no timer
			// are set up.
			return view;
		}

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
		mWebView = (WebView) view.findViewById(R.id.webview_message);
		mWebView.setBackgroundColor(0x00000000);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		final String messageUrl = url;
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// The origin check keeps the user-id script from running in a page of another
				// scheme or host that the view has navigated to.
				if (mJavaScriptString != null && isSameOrigin(url, messageUrl)) {
					view.loadUrl(mJavaScriptString);
					mJavaScriptString = null;
				}
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation the page starts is loaded inside this same WebView.
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadErrorPage(view);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mProgressBar.getVisibility() != View.VISIBLE) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(newProgress);
				// Completion hides the bar and clears mIsLoading, which disarms the pending
				// timeout.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
					mIsLoading = false;
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.loadUrl(url);
		String userId = UserManager.getUserId(getActivity());
		// The id is pasted between single quotes as is; the statement sets the value of the page
		// element with id 'userid'.
		mJavaScriptString = "javascript:document.getElementById('userid').value='" + userId + "'";
		
		mIsLoading = true;
		mProgressBar.setVisibility(View.VISIBLE);
		// Show the error page if loading has not finished within 10 seconds
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The flag is false here if the page finished or failed; otherwise the load is cut
				// off and replaced by the error page.
				if (mIsLoading) {
					loadErrorPage(mWebView);
				}
			}
		}, 10000);

		return view;
	}
	
	private static boolean isSameOrigin(String pageUrl, String messageUrl) {
		if (pageUrl == null || messageUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri message = Uri.parse(messageUrl);
		String host = message.getHost();
		String scheme = message.getScheme();
		// A message URL without host or scheme, such as a relative path, falls back to exact
		// string equality with the page URL.
		if (host == null || scheme == null) {
			return pageUrl.equals(messageUrl);
		}
		return host.equalsIgnoreCase(page.getHost()) && scheme.equalsIgnoreCase(page.getScheme());
	}

	private void loadErrorPage(WebView view) {
		view.stopLoading();
		// Clearing the flag here stops the timer from loading the error page a second time after
		// an earlier onReceivedError.
		mIsLoading = false;
		String html = "<html><body ><p >消息无法打开，请稍后再试！</p></body></html>";
		view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
