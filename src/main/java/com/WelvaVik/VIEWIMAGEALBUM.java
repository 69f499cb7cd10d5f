/*
 * Shows an album's images as swipeable pages, opening at the page index passed in the launching
 * intent. onCreate reads that index and calls refreshAlbum, which requests the album detail JSON
 * over Volley using the SOP, ParentID and TB_ID values kept in the MyPrefs preferences. A
 * successful reply becomes Album_List items in Album_data, which are handed to an
 * ImageSlideAdapter on the ViewPager. On network, server, no-connection or timeout errors,
 * refreshAlbumCache rebuilds the same URL and replays Volley's cached copy of an earlier reply
 * through the same parsing, so both paths share Album_data and the pager.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

public class VIEWIMAGEALBUM  extends Activity {
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    /**
     * Filled only by the two parsing paths; each one appends to this list and then wraps the whole
     * list in a new adapter.
     */
    private List<Album_List> Album_data;
    ImageView detailImage;
    private TextView crossbnt;
    PhotoViewAttacher mAttacher;
    ProgressBar progressbar;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewalbum);
        // The album request reads its query values from this preferences file, opened under the
        // same MyPREFERENCES name that the other activities here use.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Album_data = new ArrayList<Album_List>();
        viewPager = findViewById(R.id.viewPager);
        crossbnt = findViewById(R.id.crossbnt);
        crossbnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when TB_IMG is absent, so the pager then opens at the first
            // image; with no extras at all no request is made and the pager stays empty.
            int position = extras.getInt("TB_IMG");
            refreshAlbum(position);
        }
    }
    /**
     * Ends the activity exactly as the cross button's listener does.
     */
    public void finished(View view) {
        finish();
    }
    private void refreshAlbum(final int pos) {
        // A missing SOP is concatenated as the text null, while a missing TB_ID or ParentID
        // becomes an empty parameter.
        String sop = sharedpreferences.getString("SOP", null);
        String ald_id = sharedpreferences.getString("TB_ID", "");
        // refreshAlbumCache builds this exact string because Volley keys cached GET responses by
        // URL; changing one without the other means the fallback finds no entry.
        String url = "http://cp.portal.example/Service4k.asmx/GET_ALBUM_DETAIL?sop=" + sop + "&lang=1" + "&TB_PARENTID=" + sharedpreferences.getString("ParentID", "")+"&TB_ALBUMID="+ald_id;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject1 = response.getJSONObject("result");
                    String status = jsonObject1.getString("status");
                    // Any other status leaves Album_data unchanged, but the adapter below is still
                    // installed, so the pager shows whatever the list already holds.
                    if (status.equals("1")) {
                        JSONArray jsonArraySubData = jsonObject1.getJSONArray("data");
                        for (int s = 0; s < jsonArraySubData.length(); s++) {
                            JSONObject jsonObj = jsonArraySubData.getJSONObject(s);
                            // getString throws JSONException if any of the six keys is missing,
                            // which aborts the loop and skips installing the adapter.
                            String TB_NAME = jsonObj.getString("TB_NAME");
                            String TB_IMG = jsonObj.getString("TB_IMG");
                            String TB_CREATE_DATE = jsonObj.getString("TB_CREATE_DATE");
                            String TB_ID = jsonObj.getString("TB_ID");
                            String TB_PUBLIC = jsonObj.getString("TB_PUBLIC");
                            String TB_PUBLIC_LOCK_IMG = jsonObj.getString("TB_PUBLIC_LOCK_IMG");
                            Album_List homeList = new Album_List(TB_NAME, TB_IMG, TB_CREATE_DATE,TB_ID,TB_PUBLIC,TB_PUBLIC_LOCK_IMG);
                            Album_data.add(homeList);
                        }
                    }
                    ImageSlideAdapter vadapter = new ImageSlideAdapter(VIEWIMAGEALBUM.this, Album_data);
                    viewPager.setAdapter(vadapter);
                    // ViewPager clamps the index to the adapter's range, so a position past the
                    // end, e.g. 7 with 5 images, opens the fifth image.
                    viewPager.setCurrentItem(pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Network, server, no-connection and timeout failures fall back to the cached
                // reply; auth and parse failures leave the screen as it is.
                if (error instanceof NetworkError) {
                    refreshAlbumCache(pos);
                } else if (error instanceof ServerError) {
                    refreshAlbumCache(pos);
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                    refreshAlbumCache(pos);
                } else if (error instanceof TimeoutError) {
                    refreshAlbumCache(pos);
                }
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    // Loads the album from the cached response of the same request, if any
    void refreshAlbumCache(final int pos) {
        String sop = sharedpreferences.getString("SOP", null);
        String ald_id = sharedpreferences.getString("TB_ID", "");
        String url = "http://cp.portal.example/Service4k.asmx/GET_ALBUM_DETAIL?sop=" + sop + "&lang=1" + "&TB_PARENTID=" + sharedpreferences.getString("ParentID", "")+"&TB_ALBUMID="+ald_id;
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // A null entry means nothing is stored under this URL, and the method then leaves the
        // pager untouched.
        Cache.Entry entry = queue .getCache().get(url);
        if (entry != null) {
            try {
                String data = null;
                // The stored bytes are decoded with the platform default charset and parsed with
                // the same result, status and data layout as the live reply.
                data = new String(queue.getCache().get(url).data);
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                String status = jsonObject1.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArraySubData = jsonObject1.getJSONArray("data");
                    for (int s = 0; s < jsonArraySubData.length(); s++) {
                        JSONObject jsonObj = jsonArraySubData.getJSONObject(s);
                        String TB_NAME = jsonObj.getString("TB_NAME");
                        String TB_IMG = jsonObj.getString("TB_IMG");
                        String TB_CREATE_DATE = jsonObj.getString("TB_CREATE_DATE");
                        String TB_ID = jsonObj.getString("TB_ID");
                        String TB_PUBLIC = jsonObj.getString("TB_PUBLIC");
                        String TB_PUBLIC_LOCK_IMG = jsonObj.getString("TB_PUBLIC_LOCK_IMG");

                        Album_List homeList = new Album_List(TB_NAME, TB_IMG, TB_CREATE_DATE,TB_ID,TB_PUBLIC,TB_PUBLIC_LOCK_IMG);
                        Album_data.add(homeList);
                    }
                }
                ImageSlideAdapter vadapter = new ImageSlideAdapter(VIEWIMAGEALBUM.this, Album_data);
                viewPager.setAdapter(vadapter);
                viewPager.setCurrentItem(pos);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
