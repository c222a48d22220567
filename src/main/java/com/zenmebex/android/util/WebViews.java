package com.zenmebex.android.util;

import android.app.Activity;
import android.webkit.WebView;

public final class WebViews {
    private WebViews() {
    }

    /**
     * Shows an HTML fragment in the activity's WebView with the given id.
     */
    public static void displayFragment(Activity activity, int webViewId, String html) {
        WebView webView = activity.findViewById(webViewId);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
