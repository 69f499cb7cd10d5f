/*
 * Shows one notification as a title, an HTML body in a WebView and an optional sideways strip of
 * gallery images. onCreate sets up the views and then does one of two things: it shows a title and
 * body passed directly in the launching Intent, or it fetches the notification by id with
 * refreshItems. refreshItems sends a Volley GET. On any request error it falls back to
 * refreshItemsCache, which reads that same URL's stored response from the Volley cache and parses
 * it the same way. When the status is 1, both paths append gallery entries to ChildList, which the
 * adapter shares. They also install a click listener that opens ViewDetalNotification for the
 * tapped image.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_view extends Activity {

    /**
     * Holds the last URL the WebView was sent to from inside a loaded page; MyWebViewClient writes
     * it.
     */
    String myUrl;

    WebView myWebView;
    ProgressBar progress;

    private RecyclerView recyclerView;

    private AdapterGal adapter;
    /**
     * Backing list given to AdapterGal when it is built. Entries are appended in place, so the
     * adapter must be notified after each change.
     */
    private List<e_list> ChildList;
    public TextView title;
    TextView notification_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notification);
        title = findViewById(R.id.titlenty);
        recyclerView = findViewById(R.id.galerys);
        progress = findViewById(R.id.progressBar);
        myWebView = findViewById(R.id.webViews);

        // Pages are shown with JavaScript off. Zoom, wide viewport and overview mode let wide HTML
        // fit the screen and be pinch-zoomed. The minimum font size of 30 keeps small text
        // readable.
        myWebView.getSettings().setJavaScriptEnabled(false);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setMinimumFontSize(30);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        // Sets an app cache of 8 MB (8 * 1024 * 1024 = 8,388,608 bytes) and prefers a cached copy
        // over the network when one exists.
        myWebView.getSettings().setAppCacheMaxSize( 8 * 1024 * 1024 );
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK );
        myWebView.getSettings().setAppCacheEnabled( true );

        myWebView.setWebViewClient(new MyWebViewClient());

        ChildList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The decoration gets a span count of 20 and a spacing of 50 dp converted to pixels, for
        // example 100 px on a screen with density 2.0.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(20, dpToPx(50), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AdapterGal(this, ChildList);
        recyclerView.setAdapter(adapter);

        // There are two launch modes. An Intent carrying "body" is rendered directly with its
        // "title". Otherwise the int extra "message_sub" is the id of the notification to fetch.
        // With no extras at all, nothing is loaded.
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
            if (extras.containsKey("body")){
                String titleText = extras.getString("title");
                String body = extras.getString("body");
                // A null base URL makes the page load as about:blank, so relative links in the
                // body have no base to resolve against.
                myWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
                title.setText(titleText);
            }else {
                // getInt returns 0 when the key is absent, so the fetch then asks for id 0.
                int id =extras.getInt("message_sub");
                refreshItems(String.valueOf(id));
            }
        }
    }

    /**
     * Returns to MainActivity by starting a new instance of it and finishing this screen, rather
     * than popping the back stack.
     */
    public void back(View v) {
        Intent i= new Intent(Notification_view.this, MainActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * Stores the span count, the spacing in pixels and the edge flag it is built with.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }


    }

    /**
     * Converts density-independent pixels to whole pixels for the current display, rounding to the
     * nearest value; 50 dp at density 2.0 gives 100.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private class MyWebViewClient extends WebViewClient
    {
        /**
         * Keeps every link inside this WebView. The URL is recorded in myUrl and loaded here, and
         * returning true tells the WebView the navigation is handled, so no outside app is
         * launched.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            myUrl =url;
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress bar once any page finishes loading, including HTML loaded from a
            // string.
            progress.setVisibility(View.GONE);//hide progress bar
            super.onPageFinished(view, url);
        }
    }

    /**
     * Fetches the notification with the given id and fills the screen on success. Query values
     * come from MyPrefs. A null "SOP" is joined in as the text null, a missing "ParentID" leaves
     * TB_PARENTID empty, and lang is fixed at 1. None of the values are URL-encoded.
     */
    void refreshItems(final String id) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String sop=prefs.getString("SOP", null);
        String lang="1";
        String parentId =prefs.getString("ParentID", "");
        String urls ="http://api.notices.example/Service4k.asmx/GET_NOTIFICATION?sop="+sop+"&lang="+lang+"&TB_ID="+id+"&TB_PARENTID="+parentId;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urls,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result =response.getJSONObject("result");
                            String status=result.getString("status");

                            // Only status "1" carries content. Any other status shows the server's
                            // "msg" in a toast and hides the progress bar.
                            if (status.equals("1"))
                            {
                                JSONArray Data = result.getJSONArray("data");
                                // Only the first element of "data" is used. An empty array throws
                                // JSONException, which is caught below and only logged.
                                final JSONObject odata =Data.getJSONObject(0);
                                JSONArray Gallery = result.getJSONArray("gallery");
                                if (Gallery.length() > 0)
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // Each gallery object must have TB_IMG and TB_EXT. A missing
                                    // key throws and stops the rest of the parsing, but items
                                    // added before it stay in ChildList.
                                    for( int i = 0, count = Gallery.length(); i< count; i++)
                                    {
                                        JSONObject galleryObjet = Gallery.getJSONObject(i);
                                        e_list child = new e_list(
                                                galleryObjet.getString("TB_IMG"),
                                                galleryObjet.getString("TB_EXT")
                                        );

                                        ChildList.add(child);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                String message =odata.getString("TB_MESSAGE");
                                myWebView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
                                title.setText(odata.getString("TB_TITLE"));

                                // Set after the list is filled. Positions index into ChildList,
                                // and the captured odata supplies this notification's title, which
                                // goes to the detail screen along with the image and its TB_EXT
                                // text.
                                adapter.setOnImageClickListener(new AdapterGal.OnImageClickListener() {
                                    @Override
                                    public void onImageClick(int position) {
                                        String img = ChildList.get(position).Image;
                                        String detal = ChildList.get(position).TB_EXT;

                                        Intent intent = new Intent(Notification_view.this, ViewDetalNotification.class);
                                        try {
                                            intent.putExtra("message_img",img );
                                            intent.putExtra("message_sub",odata.getString("TB_TITLE"));
                                            intent.putExtra("message",detal );
                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            else
                            {

                                String msg =result.getString("msg");
                                progress.setVisibility(View.GONE);
                                Toast.makeText(Notification_view.this, msg, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            // A malformed response is only logged; the screen keeps whatever was
                            // set before the failure.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse response = error.networkResponse;
                // Every failure kind, network or server, falls back to the cached copy of the same
                // request.
                refreshItemsCache(id);

            }

        });




        // Queues the request on the shared Volley queue. Callbacks arrive later on the main
        // thread, so onCreate returns before any content appears.
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * Rebuilds exactly the URL that refreshItems used, because the cache lookup below is keyed by
     * that string; any difference in a parameter value or their order misses the cache. When no
     * entry exists, nothing happens and the screen stays empty.
     */
    void refreshItemsCache( String id) {
        SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        String sop=prefs.getString("SOP", null);
        String lang="1";
        String parentId =prefs.getString("ParentID", "");
        String urls ="http://api.notices.example/Service4k.asmx/GET_NOTIFICATION?sop="+sop+"&lang="+lang+"&TB_ID="+id+"&TB_PARENTID="+parentId;

        RequestQueue queue = MySingleton.getInstance(Notification_view.this).getRequestQueue();
        if (queue.getCache().get(urls) != null) {
            String result;
            Cache.Entry entry = queue.getCache().get(urls);
            // Decodes the cached response bytes with the platform default charset, then parses
            // them as the same JSON shape the live response has.
            result = new String(entry.data);
            try {
                JSONObject json = new JSONObject(result);

                JSONObject result1 =json.getJSONObject("result");
                String status=result1.getString("status");

                // From here on the parsing mirrors the onResponse branch of refreshItems, so any
                // change to the response format must be made in both places.
                if (status.equals("1"))
                {
                    JSONArray Data = result1.getJSONArray("data");
                    final JSONObject odata =Data.getJSONObject(0);
                    JSONArray Gallery = result1.getJSONArray("gallery");
                    if (Gallery.length() > 0)
                    {
                        recyclerView.setVisibility(View.VISIBLE);
                        for( int i = 0, count = Gallery.length(); i< count; i++)
                        {
                            JSONObject galleryObjet = Gallery.getJSONObject(i);
                            e_list child = new e_list(
                                    galleryObjet.getString("TB_IMG"),
                                    galleryObjet.getString("TB_EXT")
                            );

                            ChildList.add(child);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    String message =odata.getString("TB_MESSAGE");
                    myWebView.loadDataWithBaseURL(null, message, "text/html", "UTF-8", null);
                    title.setText(odata.getString("TB_TITLE"));

                    adapter.setOnImageClickListener(new AdapterGal.OnImageClickListener() {
                        @Override
                        public void onImageClick(int position) {
                            String img = ChildList.get(position).Image;
                            String detal = ChildList.get(position).TB_EXT;

                            Intent intent = new Intent(Notification_view.this, ViewDetalNotification.class);
                            try {
                                intent.putExtra("message_img",img );
                                intent.putExtra("message_sub",odata.getString("TB_TITLE"));
                                intent.putExtra("message",detal );
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else
                {

                    String msg =result1.getString("msg");
                    progress.setVisibility(View.GONE);
                    Toast.makeText(Notification_view.this, msg, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
