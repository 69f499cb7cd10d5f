/*
 * Opens a document or page URL from the intent extras in a WebView and reports the view to the
 * server. onCreate first calls getsave with the ID extra, which sends a SAVE_VIEW request through
 * the shared Volley queue and uses the reply only to toast on failure. It then configures the
 * WebView and loads either the raw URL or, for the .pdf extension, an embedded document viewer
 * with the URL encoded as a parameter. The progress bar is hidden when the page finishes loading.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class Webview extends Activity {
    ProgressBar progress;
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
	Activity activity;
	String GoogleDocs = "http://docs.google.com/gview?embedded=true&url=";
	private WebView webView;
    private WebView wv1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		progress = findViewById(R.id.progre);
		
        String url = null;
        String extension = null;
        // Without extras, url and extension stay null, no view is recorded, and the non-PDF branch
        // below is taken.
        Bundle xtras = getIntent().getExtras();
        if (xtras != null) {
            url = xtras.getString("URL");
			extension = xtras.getString("EX");
            String id = xtras.getString("ID");
            // The request is only queued here, so page loading goes ahead without waiting for its
            // reply.
            getsave(id);
        }
		
		activity = this;
		webView = findViewById(R.id.webView);

    	webView.getSettings().setJavaScriptEnabled(true); 
	    webView.getSettings().setLoadWithOverviewMode(true);
	    webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {

    	    // Loading the link here and returning true keeps navigation inside this WebView
    	    // instead of leaving for another app.
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				progress.setVisibility(View.GONE);
			}

		});
		
        // Comparing with the constant first means a missing EX extra, which is null, simply takes
        // the direct-load branch.
        if (".pdf".equals(extension)) {
			webView.loadUrl(GoogleDocs+Uri.encode(url)); 
			webView.getSettings().setBuiltInZoomControls(true);
    	} else {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.loadUrl(url); 
		}
	}
private void getsave(String id) {
        String sop = sharedpreferences.getString("SOP", null);
        String url = "http://cp.portal.example/Service4k.asmx/SAVE_VIEW?sop=" + sop + "&ID=" + id;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        // In Volley NoConnectionError extends NetworkError, so it is excluded here
                        // and reaches its own NO CONNECTION toast further down.
                        if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                            Toast.makeText(Webview.this, "NetworkError ", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Webview.this, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                            Toast.makeText(Webview.this, "PARSE ERROR", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(Webview.this, "NO CONNECTION", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Webview.this, "TIME OUT", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        MySingleton.getInstance(Webview.this).addToRequestQueue(jsObjRequest);
    }

    
    private class MyBrowser extends WebViewClient {
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
