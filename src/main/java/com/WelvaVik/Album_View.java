/*
 * Shows the items of one album in a three-column grid. The album id comes from the launching
 * Intent's TB_ID extra and is also saved to preferences. refreshItems empties the list, then sends
 * a Volley GET for the album detail through MySingleton's queue and fills Album_data from
 * result.data. On network or server errors, refreshItemsCache rebuilds the same URL and parses
 * Volley's cached body instead. Swipe-to-refresh repeats the load, and toglesa or backsss closes
 * the screen.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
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

public class Album_View extends Activity{

    /**
     * Same preferences file name that AlbumFragment uses, so both screens read the same SOP and
     * ParentID.
     */
    public static final String MyPREFERENCES="MyPrefs";
    private RecyclerView recyclerView;
    private List<Album_List> Album_data;
    private AlbumViewAdapter adapter;
    SharedPreferences sharedpreferences;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout sts_rav;
    private TextView stats,toglesa;
    TextView titilename;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_view);

        sharedpreferences=getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        titilename=findViewById(R.id.titilename);
        recyclerView =findViewById(R.id.viewRecyclerView);
        mSwipeRefreshLayout=findViewById(R.id.swipeRefreshLayoutview);
        sts_rav=findViewById(R.id.status_rev);
        stats=findViewById(R.id.statusss);
        // Shared with AlbumViewAdapter by reference; both load paths clear and refill it.
        Album_data =new ArrayList<>();
        toglesa=findViewById(R.id.toglesa);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(mLayoutManager);
        // Spacing is converted from 1 dp to pixels first; the decoration only stores the arguments
        // it is given.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(10, dpToPx(1), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AlbumViewAdapter(Album_View.this, Album_data);
        recyclerView.setAdapter(adapter);

        // Turned on by hand for the first load, because SwipeRefreshLayout only shows its
        // indicator by itself for user swipes.
        mSwipeRefreshLayout.setRefreshing(true);

        titilename.setText("Gallery");

        // Without extras no request is sent, and the indicator turned on above is not switched off
        // here.
        final Bundle args = getIntent().getExtras();
        if(args != null)
        {
            SharedPreferences.Editor editor=sharedpreferences.edit();
            // commit writes the album id synchronously before the load starts.
            editor.putString("TB_ID",args.getString("TB_ID"));
            editor.commit();
            editor.apply();

            refreshItems(args.getString("TB_ID"));
        }

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh()
                    {
                        // Swipes reuse the id from the launching Intent, not the copy saved in
                        // preferences.
                        if(args != null)
                        {
                            refreshItems(args.getString("TB_ID"));

                        }
                    }
                });

        toglesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * tb_id is final so the anonymous error listener can pass it on to refreshItemsCache.
     */
    private void refreshItems(final String tb_id)
    {

        String sop=sharedpreferences.getString("SOP",null);

        // Reset sequence: hide the status panel, detach and reattach the same adapter to drop the
        // drawn views, then empty the shared list so old items vanish before new data arrives.
        sts_rav.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter,false);
        Album_data.clear();
        adapter.notifyDataSetChanged();

        // Query built from SOP (the text null if unset), ParentID (empty if unset) and the album
        // id. refreshItemsCache builds the identical string because it is the cache key.
        final String url = "http://api.gallery-backend.example/Service4k.asmx/GET_ALBUM_DETAIL?sop="+sop+"&lang=1&TB_PARENTID="+sharedpreferences.getString("ParentID","")+"&TB_ALBUMID="+tb_id;

        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject=response.getJSONObject("result");
                    // Only status "1" fills the grid. Any other status shows result.msg, e.g.
                    // status "0" with msg "Empty album" leaves the grid empty with that text
                    // visible.
                    if(jsonObject.getString("status").equals("1"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        mSwipeRefreshLayout.setRefreshing(false);
                        // One Album_List per array element, with the adapter notified after each
                        // add. A missing key throws and stops the loop, keeping the items already
                        // added.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);

                            Album_List album_list =new Album_List(jsonObject1.getString("TB_NAME"),jsonObject1.getString("TB_IMG"),jsonObject1.getString("TB_CREATE_DATE"),jsonObject1.getString("TB_ID"),jsonObject1.getString("TB_PUBLIC"),jsonObject1.getString("TB_PUBLIC_LOCK_IMG"));

                            Album_data.add(album_list);
                            adapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);

                        }
                    }
                    else
                    {
                        mSwipeRefreshLayout.setRefreshing(false);
                        sts_rav.setVisibility(View.VISIBLE);
                        String msg=jsonObject.getString("msg");
                        stats.setText(msg);
                    }

                } catch (JSONException e) {
                    // Parse failures are only logged, so no status message appears for them.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Each error type stops the spinner before its branch runs.
                mSwipeRefreshLayout.setRefreshing(false);
                NetworkResponse networkResponse = error.networkResponse;
                // Network and server failures replay the cached response, while auth, parse and
                // timeout failures only show text in the status panel.
                if (error instanceof NetworkError) {
                    refreshItemsCache(tb_id);
                } else if (error instanceof ServerError) {
                    refreshItemsCache(tb_id);

                } else if (error instanceof AuthFailureError) {
                    stats.setText("AUTHError");
                    sts_rav.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    stats.setText("PARSE Error");
                    sts_rav.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    stats.setText("NO CONNECTION");
                    refreshItemsCache(tb_id);
                } else if (error instanceof TimeoutError) {
                    stats.setText("TIME OUT");
                    sts_rav.setVisibility(View.VISIBLE);
                }
            }
        });

        // The request runs asynchronously; refreshItems returns before rows arrive.
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Rebuilds the grid from the body Volley last cached for this album's URL, using the same
     * parsing as refreshItems. With no cached entry nothing is shown.
     */
    void refreshItemsCache(String tb_id)
    {

        String sop=sharedpreferences.getString("SOP",null);

        sts_rav.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter,false);
        Album_data.clear();
        adapter.notifyDataSetChanged();

        String url="http://api.gallery-backend.example/Service4k.asmx/GET_ALBUM_DETAIL?sop="+sop+"&lang=1&TB_PARENTID="+sharedpreferences.getString("ParentID","")+"&TB_ALBUMID="+tb_id;


        // Fall back to the last cached response for the same URL
        RequestQueue queue = MySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // Volley keys cached GET entries by URL, so this only finds data if the URL string matches
        // the one sent earlier.
        if (queue.getCache().get(url) != null) {
            // Cached bytes are turned into text with the platform default charset before JSON
            // parsing.
            String cacheData = new String(queue.getCache().get(url).data);

            try {
                JSONObject jsonObject=new JSONObject(cacheData);

                JSONObject jsonObject1=jsonObject.getJSONObject("result");
                if(jsonObject1.getString("status").equals("1"))
                {
                    JSONArray jsonArray=jsonObject1.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);

                        Album_List album_list=new Album_List(jsonObject2.getString("TB_NAME"),jsonObject2.getString("TB_IMG"),jsonObject2.getString("TB_CREATE_DATE"),jsonObject2.getString("TB_ID"),jsonObject2.getString("TB_PUBLIC"),jsonObject2.getString("TB_PUBLIC_LOCK_IMG"));

                        Album_data.add(album_list);
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                }
                else
                {
                    // The spinner is already off from onErrorResponse, so only the message is
                    // shown.
                    sts_rav.setVisibility(View.VISIBLE);
                    String msg = jsonObject1.getString("msg");
                    stats.setText(msg);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes this activity like the toglesa click; its single View parameter has the form Android
     * expects for a layout onClick handler.
     */
    public void backsss(View view)
    {
        finish();
    }

    /**
     * Keeps the span count, pixel spacing and edge flag it is built with.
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
     * Scales dp by the display density and rounds, e.g. 1 dp at density 1.5 is 1.5, which rounds
     * to 2 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


}
