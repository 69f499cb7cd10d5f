/*
 * Displays a notification's attachment or page in a WebView, with a title taken from the intent. A
 * .pdf type is loaded through an embedded document viewer with the file URL encoded as its url
 * parameter; any other type loads directly. The WebView stays hidden until a page finishes, and
 * the inner client hides the spinner once content is ready to draw and keeps followed links inside
 * this view.
 */
package com.WelvaVik;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class ViewDetalNotification extends Activity {
    WebView myWebView;
    String myUrl;
    ProgressBar progress;
    /**
     * Prefix for viewing a document by URL; the encoded target URL is appended to it.
     */
    String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";
    TextView titlen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_w);
        progress = findViewById(R.id.progressss);
        titlen = findViewById(R.id.titlen);
        myWebView = findViewById(R.id.webView_link);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(true);

        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setMinimumFontSize(30);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setWebViewClient(new MyWebViewClient());
        // Hidden here and shown only in onPageFinished, so until then only the spinner is visible.
        myWebView.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            myUrl = bundle.getString("message_img");
            titlen.setText(bundle.getString("message_sub", ""));
            String Type = bundle.getString("message", "");
            if (myUrl != null) {
                // Uri.encode turns a target like a.pdf?x=1&y=2 into a.pdf%3Fx%3D1%26y%3D2, so the
                // target's own query stays inside the viewer's url parameter.
                if (Type.equals(".pdf")) {
                    myWebView.loadUrl(GoogleDocs + Uri.encode(myUrl));
                } else {
                    myWebView.loadUrl(myUrl);
                }
            } else {
                Toast.makeText(ViewDetalNotification.this, " Not Available ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ViewDetalNotification.this, " Not Available ", Toast.LENGTH_LONG).show();
        }
    }

    public void clicksd(View view) {
        finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the followed link and loads it here; returning true stops the system from
            // handing the link to another app.
            myUrl = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            myWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Called when the new page's content is ready to draw, which comes before
            // onPageFinished.
            progress.setVisibility(View.GONE);
        }
    }
}
