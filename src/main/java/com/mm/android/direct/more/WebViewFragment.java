/*
 * Fragment form of the web page screen. It uses the same WebView setup, but the URL and the title
 * resource id come from the fragment arguments instead of an intent. initView looks up the title
 * text and the WebView and must run before initData, which uses both to set the title, configure
 * the WebView and load the page. The back image pops the fragment back stack instead of finishing
 * an activity, and onDestroy destroys the WebView.
 */
package com.mm.android.direct.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.widget.ScreenConfig;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class WebViewFragment extends BaseMvpFragment implements View.OnClickListener {
    private WebView webView = null;
    private TextView titleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mywebview, container, false);
    }

    @Override
    protected void initView(View contentView) {
        ImageView leftPreview = (ImageView)contentView.findViewById(R.id.title_left_image);
        leftPreview.setBackgroundResource(R.drawable.title_btn_back);
        leftPreview.setVisibility(View.VISIBLE);
        leftPreview.setOnClickListener(this);

        titleText = (TextView) contentView.findViewById(R.id.title_center);

        webView = (WebView) contentView.findViewById(R.id.myWebView);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

        // The arguments must be set, with a "URL" string and a valid "title_center" string
        // resource id.
        String url = getArguments().getString("URL");
        int titleID = getArguments().getInt("title_center", 0);
        titleText.setText(titleID);


        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every followed link inside this WebView instead of handing it to another
                // app.
                view.loadUrl(url);
                return true;
            }
        };

        webView.setWebViewClient(wvc);
        // Fills ScreenConfig.density from the host activity before it is used for the scale, for
        // example 95 × 3.0 = 285 percent.
        ScreenConfig.init(getActivity());
        webView.setInitialScale((int) (95 * ScreenConfig.density));

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        LogHelper.i("web", url, null);
        webView.loadUrl(url);
    }

    public void onDestroy() {
        // Hides and destroys the WebView before the base fragment's own teardown.
        webView.setVisibility(View.GONE);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the title back image is handled; any other clicked view is ignored.
        if (v.getId() == R.id.title_left_image)
            getFragmentManager().popBackStack();
    }
}
