/*
 * Shows a web page in a WebView, taking the page URL and the title's string resource id from the
 * starting intent. onCreate builds the title bar, widens the title when the app provider asks for
 * it, configures the WebView and loads the URL. Leaving by the title image or by the back key both
 * set RESULT_OK with no data and play the same slide-back animation. onDestroy tears the WebView
 * down.
 */
package com.mm.android.direct.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.account.ProviderLocator;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.CommonHelper2;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;

public class WebViewActivity extends BaseActivity {
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);

		ScreenConfig.init(this);

        ImageView leftPreview = (ImageView)findViewById(R.id.title_left_image);
        leftPreview.setBackgroundResource(R.drawable.title_btn_back);
        leftPreview.setVisibility(View.VISIBLE);
        leftPreview.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, null);
                finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
            }
        });
        
        // The extra must be a valid string resource id, since it is passed straight to
        // setText(int).
        int titleID = getIntent().getIntExtra("title_center", 0);
        TextView titleCenter = (TextView)findViewById(R.id.title_center);
        titleCenter.setText(titleID);
        
        if (ProviderLocator.getAppProvider().needsWideTitle()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleCenter.getLayoutParams();
            // Converts 240 dp to pixels for this screen, for example 480 px at a density factor of
            // 2.
            params.width = CommonHelper2.dip2px(this, 240.0F);
            titleCenter.setLayoutParams(params);
        }
        
		webView = (WebView) findViewById(R.id.myWebView);

		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each followed link in this same WebView and returns true, so navigation
				// stays inside this screen.
				view.loadUrl(url);

				return true;

			}
		};

		webView.setWebViewClient(wvc);
		// ScreenConfig.init above fills density first. At a density of 2.0 the initial scale is 95
		// × 2.0 = 190 percent.
		webView.setInitialScale((int) (95 * ScreenConfig.density));

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		// Scripts run and local files may load, but pages opened from file URLs cannot reach other
		// file or cross-origin content.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		String url = getIntent().getStringExtra("URL");
		LogHelper.i("web", url, null);
		webView.loadUrl(url);

	}

	protected void onDestroy() {
		// Hides the view and destroys it before the activity's own teardown runs.
		webView.setVisibility(View.GONE);
		webView.destroy();
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and leaves the same way as the title image does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.activity_right_back,
					R.anim.activity_left_back);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
