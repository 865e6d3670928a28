/*
 * Full-screen activity that shows a WebView loading the address passed in the intent's "url"
 * extra. Screen orientation comes from app config. Every link the page follows opens in the same
 * WebView. Page script talks back through the JsToClient bridge object. It can close the activity
 * at once, or set closeOnResume so that onResume closes it the next time the activity returns to
 * the foreground.
 */
package com.s.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.s.core.common.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * WebActivity
 *
 */
public final class SWebActivity extends Activity {

	/**
	 * Set by the bridge for the deferred-close action. onResume reads it and clears it, so it
	 * closes the activity at most once per request.
	 */
	private boolean closeOnResume;
	private WebView webView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// An orientation of 0 gives landscape; any other value gives portrait.
		setRequestedOrientation(AppConfig.getInstance().getAppInfo().orientation == 0
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置屏幕方向

		RelativeLayout rl = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(rlLayoutParams);
		rl.setBackgroundColor(Color.WHITE);
		setContentView(rl);

		webView = new WebView(this);
		// Reuses the container's MATCH_PARENT params, so the page fills the whole screen.
		webView.setLayoutParams(rlLayoutParams);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);

		// Page script reaches this as window.JsToClient. Only methods marked @JavascriptInterface
		// are callable from the page.
		webView.addJavascriptInterface(new JsToClient(), "JsToClient");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView webView, String url, Bitmap favicon) {
				super.onPageStarted(webView, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every requested address into this same view and returns true to mark it
				// handled, so links never leave for an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				super.onPageFinished(webView, url);
			}

		});

		rl.addView(webView);

		// The launching intent must carry a "url" extra.
		String url = getIntent().getExtras().getString("url");
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before closing so a later resume does not try to close again.
		if (closeOnResume) {
			closeOnResume = false;
			closeActivity();
		}
	}

	public final class JsToClient {

		/**
		 * Expects JSON such as {"action":"closeWebview"}. Null, empty or unknown actions do
		 * nothing. Malformed JSON, or a missing "action" key, raises JSONException, which is only
		 * printed.
		 */
		@JavascriptInterface
		public void method(String pars) {
			if (pars != null && pars.length() > 0) {
				try {
					String action = new JSONObject(pars).getString("action");
					if (action.equals("closeWebview")) {
						closeActivity();
					} else if (action.equals("closeWebviewWhenApplicationWillEnterForeground")) {
						closeOnResume = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private void closeActivity() {
		// Page script calls arrive on the WebView's bridge thread, where stopLoading throws, so
		// the close runs on the UI thread. Stops any load still in progress before finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.stopLoading();
				finish();
			}
		});
	}

}
