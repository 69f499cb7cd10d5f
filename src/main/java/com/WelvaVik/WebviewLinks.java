/*
 * Fragment that loads the URL given as its message_sub argument in a WebView drawn at 45 percent
 * scale, with zoom and a cache-first loading mode. Followed links stay inside the same WebView and
 * are remembered in myUrl, and the progress bar is hidden once a page becomes visible.
 */
package com.WelvaVik;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

public class WebviewLinks extends Fragment {
    ProgressBar progress;
    WebView myWebView;
    String myUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        progress = view.findViewById(R.id.progress);
        myWebView = view.findViewById(R.id.webView_link);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new MyWebViewClient());
		// The initial scale is a percentage: 45 draws the page at 45% of its size.
		myWebView.setInitialScale(45);
        myWebView.getSettings().setBuiltInZoomControls(true);
		 myWebView.getSettings().setSupportZoom(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes.
		myWebView.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 ); // 8MB
		// Uses any cached copy, even an expired one, and goes to the network only when no cached
		// copy exists.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		myWebView.getSettings().setAppCacheEnabled(true);
		
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default makes a missing key yield the empty string rather than null, and that
            // string is then loaded.
            myUrl = bundle.getString("message_sub", "");
            if (myUrl != null) {
               myWebView.loadUrl(myUrl);
            } else {
                Toast.makeText(getActivity(), " Not Available ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), " Not Available ", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this Fragment object across activity re-creation; onCreateView still inflates a
        // fresh WebView and loads the URL again.
        setRetainInstance(true);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Tracks the link last navigated to, so myUrl follows the user's path through the
            // pages.
            myUrl = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			return super.onRenderProcessGone(view, detail);
		}

		public void onPageCommitVisible(WebView view, String url) {
			super.onPageCommitVisible(view, url);
			progress.setVisibility(View.GONE);
		}
    }
}
