/*
 * Shows a vertical, pull-to-refresh list of notifications fetched as JSON from a web service,
 * falling back to Volley's cached copy when the network request fails. onCreateView wires up the
 * views, gives the adapter one shared list and starts the first load, and each later swipe calls
 * refreshItems again. refreshItems empties the list, builds a GET URL from the "SOP" and
 * "ParentID" preferences and queues the request through MySingleton. On status "1" each "data"
 * element becomes a Notification_List appended to the list. Any other status shows the server's
 * "msg", and a parse failure shows "PARSE ERROR", both in the status panel. On a request error,
 * GetItemCache runs the same parsing over the cached body stored under the same URL.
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

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * Set in onCreate, which runs before onCreateView, so GetItemCache can always reach the
     * request queue through it.
     */
    Context context;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Passed to the adapter once in onCreateView; both loaders clear and refill this same object
     * rather than assigning a new list.
     */
    private List<Notification_List> Notification_data;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Status panel: hidden at the start of each load and shown together with stats when the server
     * status is not "1" or the response cannot be parsed.
     */
    private RelativeLayout sts_rav;
    private TextView stats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Preferences are re-read on every refresh, so a changed "SOP" or "ParentID" takes effect
        // on the next swipe.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // The spinner stays on until a response or error listener turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        sts_rav = view.findViewById(R.id.sta_rev);
        recyclerView =  view.findViewById(R.id.itemsRecyclerView);
        stats =  view.findViewById(R.id.stat);
        Notification_data = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Built with span count 2 and spacing dpToPx(6); for example 6 dp becomes 12 px on a
        // screen of density 2.0.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(6), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new NotificationAdapter(getActivity(),Notification_data);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(9);
        mSwipeRefreshLayout.setRefreshing(true);
        // The first load starts right away; later loads come only from the swipe listener below.
        refreshItems();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItems();
                    }
                }
        );
        return view;
    }

    /**
     * Starts one load. The list is emptied first, so the screen is blank until the response
     * arrives, and results are appended as they are parsed.
     */
    private void refreshItems(){
        String sop = sharedpreferences.getString("SOP",null);
        sts_rav.setVisibility(View.GONE);
        // Detaching the adapter, dropping the child views and swapping the adapter back in
        // discards views bound to old items before the data list is cleared.
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter, false);
        Notification_data.clear();
        adapter.notifyDataSetChanged();
        // TB_ID is left empty, lang is fixed at 1, and ParentID defaults to an empty string. This
        // exact string is also the cache lookup key in GetItemCache, so the two must stay
        // identical.
        String url = "http://cp.notice-portal.example/Service4k.asmx/GET_NOTIFICATION?sop="+sop+"&lang=1&TB_ID=&TB_PARENTID="+ sharedpreferences.getString("ParentID", "");
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = response.getJSONObject("result");
                            // Status is compared as the string "1"; any other value takes the
                            // message branch.
                            if (jsonObject.getString("status").equals("1")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                mSwipeRefreshLayout.setRefreshing(false);
                                JSONObject obj;
                                int i;
                                // Each element must carry all nine keys. A missing key or a
                                // non-integer TB_ID throws JSONException, which leaves the items
                                // added so far in the list and shows "PARSE ERROR".
                                for (i = 0; i < jsonArray.length(); i++) {
                                    obj = jsonArray.getJSONObject(i);
                                    Notification_List nw = new Notification_List(
                                            obj.getInt("TB_ID"),
                                            obj.getString("TB_TITLE"),
                                            obj.getString("TB_MESSAGE"),
                                            obj.getString("TB_DATE"),
                                            obj.getString("TB_PRIORITY_IMG"),
                                            obj.getString("TB_PRIORITY"),
                                            obj.getString("TB_PUBLIC_LOCK_IMG"),
                                            obj.getString("TB_TYPE"),
                                            obj.getString("TB_IMG"));
                                    Notification_data.add(nw);
                                    // The adapter is notified after every item, so rows appear one
                                    // by one as they are parsed.
                                    adapter.notifyDataSetChanged();
                                    mSwipeRefreshLayout.setRefreshing(false);


                                }
                            }else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                sts_rav.setVisibility(View.VISIBLE);
                                stats.setVisibility(View.VISIBLE);
                                // A missing "msg" throws here, and the catch then replaces the
                                // message with "PARSE ERROR".
                                String msg = jsonObject.getString("msg");
                                stats.setText(msg);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mSwipeRefreshLayout.setRefreshing(false);
                            sts_rav.setVisibility(View.VISIBLE);
                            stats.setVisibility(View.VISIBLE);
                            stats.setText("PARSE ERROR");
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        NetworkResponse response = error.networkResponse;
                        // On any Volley error the spinner is already off, and the list is rebuilt
                        // from the cache if an entry exists.
                        GetItemCache();
                    }
                });
        // The request goes onto the app-wide queue held by MySingleton, the same queue whose cache
        // GetItemCache reads.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    // Fills the list from the cached response of the notification request, if any.
    private void GetItemCache() {
        stats.setVisibility(View.GONE);
        sts_rav.setVisibility(View.GONE);
        String sop = sharedpreferences.getString("SOP",null);
        sts_rav.setVisibility(View.GONE);
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter, false);
        Notification_data.clear();
        adapter.notifyDataSetChanged();
        String url = "http://cp.notice-portal.example/Service4k.asmx/GET_NOTIFICATION?sop="+sop+"&lang=1&TB_ID=&TB_PARENTID="+ sharedpreferences.getString("ParentID", "");
        RequestQueue requestQueue = MySingleton.getInstance(context).getRequestQueue();
        Cache cache = requestQueue.getCache();
        // Volley stores GET responses under their URL, so this finds the body of the last
        // successful response for the same SOP and ParentID.
        Cache.Entry entry = cache.get(url);

        // With no cached entry the list stays empty and both status views stay hidden.
        if(entry != null) {
            // Decoded with the platform's default charset.
            String data = new String(entry.data);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data).getJSONObject("result");
                if (jsonObject.getString("status").equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    mSwipeRefreshLayout.setRefreshing(false);
                    JSONObject obj;
                    int i;
                    for (i = 0; i < jsonArray.length(); i++) {
                        obj = jsonArray.getJSONObject(i);
                        Notification_List nw = new Notification_List(
                                obj.getInt("TB_ID"),
                                obj.getString("TB_TITLE"),
                                obj.getString("TB_MESSAGE"),
                                obj.getString("TB_DATE"),
                                obj.getString("TB_PRIORITY_IMG"),
                                obj.getString("TB_PRIORITY"),
                                obj.getString("TB_PUBLIC_LOCK_IMG"),
                                obj.getString("TB_TYPE"),
                                obj.getString("TB_IMG"));
                        Notification_data.add(nw);
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setRefreshing(false);


                    }
                }else {
                    mSwipeRefreshLayout.setRefreshing(false);
                    sts_rav.setVisibility(View.VISIBLE);
                    stats.setVisibility(View.VISIBLE);
                    String msg = jsonObject.getString("msg");
                    stats.setText(msg);

                }
            } catch (JSONException e) {
                // Unlike refreshItems, a parse failure here is only logged, and the status panel
                // stays hidden.
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales by the display density and rounds to the nearest pixel; 6 dp at density 1.5 gives 9
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * As an inner class, each instance holds a reference to its enclosing fragment besides the
     * three values stored at construction.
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
}
