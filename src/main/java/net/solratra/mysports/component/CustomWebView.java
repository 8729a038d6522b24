/*
 * Makes WebView available under this type name in layouts and code; both constructors pass their
 * arguments straight to WebView.
 */
package net.solratra.mysports.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Adds no behaviour to WebView beyond the code and XML constructors.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
