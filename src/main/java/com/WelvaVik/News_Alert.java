/*
 * Shows one notification: its HTML message in a WebView, its title, and a horizontal strip of
 * gallery images. When the launching intent carries extras, GETNotificationIndx0 first asks the
 * server with an empty TB_ID and takes the TB_ID of the first returned entry. refreshItems then
 * requests that id, renders TB_MESSAGE and TB_TITLE, and appends the "gallery" entries to
 * ChildList, the list the AdapterGal adapter displays. Tapping a gallery image opens
 * ViewDetalNotification with that image, its extension and the title. The progress bar is hidden
 * when a page finishes loading, on a non-"1" status, or on a network error.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Alert extends Activity {
    WebView myWebView;
    ProgressBar progress;
    public TextView title;
    private RecyclerView recyclerView;
    /**
     * List shared with the adapter: refreshItems adds to it, and the image-click handler reads it
     * by position.
     */
    private List<e_list> ChildList ;
    private  AdapterGal adapter;
    TextView notification_text;
    String myUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_not);
        title=findViewById(R.id.titlentys);
        progress = findViewById(R.id.progressBars);
        recyclerView=findViewById(R.id.gale);

        myWebView=findViewById(R.id.webViewss);
        // JavaScript stays off for the rendered message.
        myWebView.getSettings().setJavaScriptEnabled(false);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setSupportZoom(true);
        // A minimum font size of 30 keeps message text legible once wide viewport and overview
        // mode shrink the page to fit the screen width.
        myWebView.getSettings().setMinimumFontSize(30);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.setWebViewClient(new MyWebViewClient());
        ChildList=new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        int spanCount = 20;
        // Spacing is given in dp and converted by dpToPx before it reaches the decoration.
        int spacing = 50; // in dp
        boolean includeEdge = true;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, dpToPx(spacing), includeEdge));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps a reference to ChildList, so later additions only need
        // notifyDataSetChanged to appear.
        adapter = new AdapterGal(this, ChildList);
        recyclerView.setAdapter(adapter);

        // Loading starts only when the intent has extras. Without them no request is made and the
        // progress bar keeps its layout state.
        if (getIntent().getExtras() != null) {
            GETNotificationIndx0();
        }
    }


/**
 * Starts MainActivity and finishes this screen, so back navigation does not return here.
 */
public void back(View v){
    Intent intent = new Intent(this, MainActivity.class);
    startActivity(intent);
    finish();
}

    /**
     * Stores the span count, the spacing already in pixels and the edge flag passed in at
     * construction.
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





    void refreshItems(final String id){

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The id is appended as given. A missing ParentID becomes an empty value, and a missing
        // SOP becomes the text null.
        String url = "http://cp.portal-host.example/Service4k.asmx/GET_NOTIFICATION?sop="+sharedpreferences.getString("SOP", null)+"&lang=1&TB_ID="+id+"&TB_PARENTID="+sharedpreferences.getString("ParentID", "")+"";
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject JsonObjecresult = response.getJSONObject("result");
                    String status = JsonObjecresult.getString("status");
                    if (status.equals("1")) {
                        JSONArray JsoArrayResponse = JsonObjecresult.getJSONArray("data");
                        // Only the first data entry is used. It is captured here because the
                        // image-click handler below reads its title again when an image is tapped.
                        JSONObject obj= JsoArrayResponse.getJSONObject(0);

                        // A null base URL renders the HTML string as given, with no origin for
                        // relative links.
                        myWebView.loadDataWithBaseURL(null, obj.getString("TB_MESSAGE"), "text/html", "UTF-8", null);
                        title.setText(obj.getString("TB_TITLE"));

                        JSONArray JsonChild = JsonObjecresult.getJSONArray("gallery");
                        // Gallery entries are appended without clearing ChildList first, so each
                        // successful response adds its images after any already present. The list
                        // is made visible only when at least one entry arrives.
                        if(JsonChild.length()>0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < JsonChild.length(); i++) {
                                JSONObject JsonObject = JsonChild.getJSONObject(i);
                                e_list chil = new e_list( JsonObject.getString("TB_IMG"),JsonObject.getString("TB_EXT"));
                                ChildList.add(chil);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The listener is installed only after a successful response, so taps
                        // before that have no handler from this code.
                        adapter.setOnImageClickListener(new AdapterGal.OnImageClickListener() {
                            @Override
                            public void onImageClick(int position) {

                                    final String image = ChildList.get(position).Image;
                                    final String end = ChildList.get(position).TB_EXT;

                                    Intent intent = new Intent(News_Alert.this, ViewDetalNotification.class);
                                    // If reading TB_TITLE fails, the exception is logged and the
                                    // detail screen is not started.
                                    try {
                                        intent.putExtra("message_img",image);
                                        intent.putExtra("message_sub",obj.getString("TB_TITLE"));
                                        intent.putExtra("message",end);
                                        startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                            }
                        });

                    } else {
                        // A non-"1" status hides the progress bar and shows the server message. A
                        // missing "msg" throws and is only logged.
                        String msg = JsonObjecresult.getString("msg");
                        progress.setVisibility(View.GONE);
                        Toast.makeText(News_Alert.this, msg, Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Any Volley failure hides the progress bar and shows the error's text form.
                progress.setVisibility(View.GONE);
                Toast.makeText(News_Alert.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(objectRequest);
    }

    /**
     * Asks for notifications with an empty TB_ID and then chains to refreshItems. The second
     * request is queued only when this one returns status "1" with at least one data entry.
     */
    void GETNotificationIndx0(){

        SharedPreferences sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String url = "http://cp.portal-host.example/Service4k.asmx/GET_NOTIFICATION?sop="+sharedpreferences.getString("SOP", null)+"&lang=1&TB_ID=&TB_PARENTID="+sharedpreferences.getString("ParentID", "")+"";
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject JsonObjecresult = response.getJSONObject("result");
                    String status = JsonObjecresult.getString("status");
                    if (status.equals("1")) {
                        JSONArray JsoArrayResponse = JsonObjecresult.getJSONArray("data");
                        JSONObject obj= JsoArrayResponse.getJSONObject(0);
                        // TB_ID is read as an int and turned into its decimal text, for example 42
                        // becomes "42", before it is sent as the second request's TB_ID.
                        refreshItems(String.valueOf(obj.getInt("TB_ID")));
                    } else {
                        String msg = JsonObjecresult.getString("msg");
                        progress.setVisibility(View.GONE);
                        Toast.makeText(News_Alert.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                progress.setVisibility(View.GONE);
                Toast.makeText(News_Alert.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(objectRequest);

    }

    /**
     * Converts dp to pixels using the screen density and rounds the result. At density 2.0, the 50
     * dp above becomes 100 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Records the followed link in myUrl and loads it in the same WebView. Returning true
            // tells the WebView the load has already been handled here.
            myUrl =url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the progress bar once any page in the WebView finishes, including the HTML
            // message loaded by refreshItems.
            progress.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }


}
