/*
 * Shows a web page whose address arrives in the "url" intent extra, inside a WebView set up for
 * JavaScript and fit-to-width layout. initLoad applies the settings and listeners before loading,
 * so the progress bar and the title updates are in place for the first page.
 */
package net.solratra.mysports.mvp.activity;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import net.solratra.mysports.R;
import net.solratra.mysports.base.BaseActivity;
import net.solratra.mysports.component.smartrefreshlayout.util.DensityUtil;
import net.solratra.mysports.utils.CmLog;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_load_progress_view)
    View progressView;

    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initLoad() {
        setWebViewSetting();
        bindListener();
        String url = getIntent().getStringExtra("url");
        // A missing extra loads an empty URL instead of passing null to loadUrl.
        if (url == null) url = "";
        CmLog.e("webview", url);
        webView.loadUrl(url);
    }

    private void setWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.supportMultipleWindows();
        webSettings.setJavaScriptEnabled(true);  // 设置 运行Javascript
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultFixedFontSize(16);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setInitialScale(1);
        // Cache and history are cleared each time the screen opens, so the page is fetched fresh.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    public void bindListener() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar width is the screen width scaled by progress; at 45 on a 1080 px screen
                // it is (int)(1080 × 0.45) = 486 px.
                int newWidth = (int) (DensityUtil.getScreenWidth(WebViewActivity.this) * (newProgress / 100.0));
                progressView.getLayoutParams().width = newWidth;
                progressView.requestLayout();
                if (newProgress == 100) {
                    // The bar is hidden at 100 and nothing here shows it again, so later
                    // navigations display no progress.
                    progressView.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setToolBarTitle(view.getTitle());
            }
        });
    }

    @Override
    protected void dialogCancel() {

    }
}
