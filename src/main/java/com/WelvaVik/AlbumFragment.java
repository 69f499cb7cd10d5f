/*
 * Loads a list of albums from a web service as JSON, keeps them in Album_data, and shows them
 * through AlbumAdapter in a vertical list. onCreateView wires up the views, starts the refresh
 * spinner and calls refreshAlbum, and a swipe-to-refresh gesture calls it again. refreshAlbum
 * empties the list and sends a Volley GET through MySingleton's shared queue. On success it turns
 * result.data into Album_List rows. On network or server errors it passes the work to
 * refreshAlbumCache, which rebuilds the same URL and parses the body Volley cached for it instead.
 */
package com.WelvaVik;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class AlbumFragment extends Fragment {

    /**
     * Name of the private SharedPreferences file that holds the SOP and ParentID values placed
     * into the request query.
     */
    public static final String MyPREFERENCES="MyPrefs";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Given to the adapter when it is built; both load paths clear and refill this same list and
     * then notify the adapter.
     */
    private List<Album_List> Album_data;
    private AlbumAdapter adapter;
    SharedPreferences sharedpreferences;
    /**
     * Status panel: hidden at the start of each load, and shown with stats text when the server
     * reports a non-1 status or on auth, parse and timeout errors.
     */
    private RelativeLayout sts_rav;
    private TextView stats;
    Context context;

    public AlbumFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so refreshAlbumCache can reach the shared request queue.
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_album, container, false);

        // Must be loaded before refreshAlbum below, which reads SOP and ParentID from it.
        sharedpreferences=getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mSwipeRefreshLayout=view.findViewById(R.id.swipeRefreshLayoutalbum);
        recyclerView =view.findViewById(R.id.albumRecyclerView);
        sts_rav=view.findViewById(R.id.sta_revsa);
        stats=view.findViewById(R.id.statss);

        Album_data=new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // dpToPx(6) converts six density-independent pixels to whole pixels before the decoration
        // stores the value.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(6), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter=new AlbumAdapter(getActivity(),Album_data);
        recyclerView.setAdapter(adapter);

        // SwipeRefreshLayout only shows its indicator by itself when the user swipes, so the first
        // load turns it on here; the response and error handlers turn it off.
        mSwipeRefreshLayout.setRefreshing(true);

        refreshAlbum();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAlbum();
            }
        });

        return view;
    }

    private void refreshAlbum() {

        // With no stored SOP the default is null, and string concatenation then puts the text null
        // into the query.
        String sop=sharedpreferences.getString("SOP",null);

        // Reset sequence: hide the status panel, detach the adapter, drop the laid-out child
        // views, reattach the same adapter, then empty the shared list so no old rows stay visible
        // while the request runs.
        sts_rav.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter,false);
        Album_data.clear();
        adapter.notifyDataSetChanged();

        // The query uses SOP, ParentID (empty if unset) and an empty date range. refreshAlbumCache
        // has to build exactly this string, because the cache lookup there uses it as the key.
        final String url = "http://api.gallery-backend.example/Service4k.asmx/GET_ALBUM?sop="+sop+"&lang=1&TB_PARENTID="+sharedpreferences.getString("ParentID","")+"&START_DATE=&END_DATE=";

        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject jsonObject=response.getJSONObject("result");
                    // Only status "1" counts as success. For example, status "0" with msg "No
                    // albums" leaves the list empty and shows "No albums" in the panel.
                    if(jsonObject.getString("status").equals("1"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Each array element becomes one row. getString throws JSONException if a
                        // key is missing, which ends the loop while keeping the rows already
                        // added.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject1=jsonArray.getJSONObject(i);

                            // The JSON key TB_CREATE_DATE fills the constructor's TB_CREATE_DAT
                            // argument; every field is read as a string.
                            Album_List album_list=new Album_List(jsonObject1.getString("TB_NAME"),jsonObject1.getString("TB_IMG"),jsonObject1.getString("TB_CREATE_DATE"),jsonObject1.getString("TB_ID"),jsonObject1.getString("TB_PUBLIC"),jsonObject1.getString("TB_PUBLIC_LOCK_IMG"));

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
                    // A parse failure is only logged, so the user sees whatever rows were added
                    // before it.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Every error type stops the spinner before its branch runs.
                mSwipeRefreshLayout.setRefreshing(false);
                NetworkResponse networkResponse = error.networkResponse;
                // Network and server failures fall back to the cached response, while auth, parse
                // and timeout failures show only a message in the status panel.
                if (error instanceof NetworkError) {
                    refreshAlbumCache();
                } else if (error instanceof ServerError) {
                    refreshAlbumCache();

                } else if (error instanceof AuthFailureError) {
                    stats.setText("AUTHError");
                    sts_rav.setVisibility(View.VISIBLE);
                } else if (error instanceof ParseError) {
                    stats.setText("PARSE Error");
                    sts_rav.setVisibility(View.VISIBLE);
                } else if (error instanceof NoConnectionError) {
                    stats.setText("NO CONNECTION");
                    refreshAlbumCache();
                } else if (error instanceof TimeoutError) {
                    stats.setText("TIME OUT");
                    sts_rav.setVisibility(View.VISIBLE);
                }
            }
        });

        // The request is queued and runs asynchronously, so refreshAlbum returns before any rows
        // arrive.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }


    /**
     * Replays the last response Volley cached for the album URL through the same parsing as
     * refreshAlbum. If no entry exists, the list stays empty and the status panel stays hidden.
     */
    void refreshAlbumCache()
    {

        String sop=sharedpreferences.getString("SOP",null);

        sts_rav.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter,false);
        Album_data.clear();
        adapter.notifyDataSetChanged();

        String url="http://api.gallery-backend.example/Service4k.asmx/GET_ALBUM?sop="+sop+"&lang=1&TB_PARENTID="+sharedpreferences.getString("ParentID","")+"&START_DATE=&END_DATE=";


        // Fall back to the last cached response for the same URL
        RequestQueue queue = MySingleton.getInstance(context).getRequestQueue();
        // Volley keys cached GET responses by their URL, so the lookup only works if this URL
        // matches the one sent.
        if (queue.getCache().get(url) != null) {
            // The cached bytes are decoded with the platform default charset before they are
            // parsed as JSON.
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
                    mSwipeRefreshLayout.setRefreshing(false);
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
     * Stores a span count, a pixel spacing and an edge flag passed in by onCreateView.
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
     * Converts dp to pixels for the current screen density and rounds the result, e.g. 6 dp at
     * density 1.5 gives 9.0, which is 9 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
