/*
 * Stand-in for AgentWeb (com.just.agentweb), which no package registry serves. It keeps the
 * members the app calls: a platform WebView built into the given parent, loading the given URL.
 */
package com.just.agentweb;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web view in a fragment's parent view. */
public class AgentWeb {

    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment);
    }

    /** Loads the URL. */
    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    /** Goes back one page in the history; false when there is none. */
    public boolean back() {
        if (!mWebView.canGoBack()) {
            return false;
        }
        mWebView.goBack();
        return true;
    }

    public static class AgentBuilder {
        private final Fragment mFragment;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;

        AgentBuilder(Fragment fragment) {
            mFragment = fragment;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** Builds the web view (links open in it) and adds it to the parent. */
        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mFragment.getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            // A failed load shows the WebView's own error page rather than AgentWeb's error
            // layout, and no progress indicator is drawn.
            webView.setWebViewClient(new WebViewClient());
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}
