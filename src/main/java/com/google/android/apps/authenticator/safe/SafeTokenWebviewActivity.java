/*
 * Title-less WebView screen that loads the URL passed in the "url" extra with JavaScript enabled
 * and lets page script call back through a JsInteraction object. A progress bar tracks loading,
 * and the caller can hide the back arrow; both the arrow and the hardware back key close the
 * activity. jsonToString turns a JSON object into a key-sorted query string, keeping its work in
 * the map and queryString fields.
 */
package com.google.android.apps.authenticator.safe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.util.AndroidBug5497Workaround;
import com.google.android.apps.authenticator.safe.util.ResourceUtil;
import com.sswl.safe.vivo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeTokenWebviewActivity extends Activity {

	private ImageView gif_loding;
	private WebView webView;

	private WindowManager floatWindowManager;
	FrameLayout small_window_layout;
	TextView shutdown_tv;
	TextView confirm_download_tv;
	WindowManager.LayoutParams wmParams;
	private View ifDownLoadView;
	View title_back;

	private ProgressBar progressBar;

	private Map<String, String> map = new HashMap<String, String>();

	private String queryString = "";
	private String url = "";

	private String hiddenBackButton ="0";
	private long firstTime = 0L;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutIdentifier(this,
				"safetoken_webview"));
		title_back = findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		progressBar = (ProgressBar)findViewById(ResourceUtil.getIdIdentifier(this,  "progressBar1"));

		webView = (WebView) findViewById(ResourceUtil.getIdIdentifier(this,
				"game_notice_wv"));
		AndroidBug5497Workaround.assistActivity(this);

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			// hiddenBackButton becomes null if the extra is missing; only the string "1" hides the
			// back arrow, so null or any other value shows it.
			hiddenBackButton = intent.getStringExtra("hiddenBackButton");
		}
		if("1".equals(hiddenBackButton)){
			title_back.setVisibility(View.GONE);
		}else{
			title_back.setVisibility(View.VISIBLE);
		}

		init();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		// 支持js
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(url);
		// Page scripts see this object as "android", e.g. android.setToast("saved") shows a short
		// toast and android.backToLastPage() closes this screen; only methods marked
		// @JavascriptInterface are reachable.
		webView.addJavascriptInterface(new JsInteraction(), "android");
		webView.setWebChromeClient(new WebChromeClient() {


			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// WebChromeClient reports progress from 0 to 100; the bar is hidden at 100 and
				// shown with the current value otherwise, so it reappears on each new page load.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);//加载完网页进度条消失
				}
				else{
					progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
					progressBar.setProgress(newProgress);//设置进度值
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}


	/**
	 * Methods exposed to page script under the name given in init.
	 */
	public class JsInteraction {


			public JsInteraction(){

			}
			@JavascriptInterface
			public void setToast(String data) {
				Toast.makeText(SafeTokenWebviewActivity.this, data, Toast.LENGTH_SHORT).show();
			}

			@JavascriptInterface
			public void backToLastPage() {
				finish();
			}
	}

	/**
	 * Parses a JSON object, sorts its keys and joins them as key=value pairs with "&"; e.g.
	 * {"b":"2","a":"1"} gives "a=1&b=2". Values are inserted without escaping, and the result is
	 * also left in queryString. A parse failure prints the stack trace and returns the empty
	 * string set at the start.
	 */
	@SuppressWarnings("rawtypes")
	public String jsonToString(String jsonStr) {
		// Both fields are reset on each call, so one call's pairs never carry into the next.
		map.clear();
		queryString = "";
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			Iterator it = jsonObj.keys();
			String key = "";
			String value = "";
			while (it.hasNext()) {
				key = it.next() + "";
				value = jsonObj.getString(key);
				map.put(key, value);
			}
			@SuppressWarnings("unchecked")
			List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(
					map.entrySet());

			Collections.sort(infoIds,
					new Comparator<Map.Entry<String,String>>() {

						@Override
						public int compare(Map.Entry<String, String> o1,
                                           Map.Entry<String, String> o2) {
							// Plain String order is case-sensitive and by char code, so "B" sorts
							// before "a".
							return (o1.getKey()).toString().compareTo(o2.getKey());
						}
					});

			for (Map.Entry param : infoIds) {
				String key1 = (String) param.getKey();
				String value1 = (String) param.getValue();
				System.out.println(key1 + ":" + value1);
				queryString += key1 + "=" + value1 + "&";
			}
			// Drops the trailing "&" left by the loop.
			queryString = queryString.substring(0, queryString.length() - 1);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return queryString;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key closes the activity when it is released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.currentTimeMillis();
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}


}
