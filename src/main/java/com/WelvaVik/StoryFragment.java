/*
 * Shows one HTML page from the portal's GET_CMS list, chosen by the index page and cached in
 * preferences under pageKey. Subclasses such as ContectFragment only change those two fields.
 * onCreateView queues the request, and onStart shows the cached copy if one exists. When the reply
 * arrives with status "1", the fresh text replaces the cached copy and is stored for the next
 * visit.
 */
package com.WelvaVik;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryFragment extends Fragment {

    private TextView storytext;
    // The GET_CMS entry this page shows, and the preference that keeps it.
    int page = 1;
    String pageKey = "StoryPageText";
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        final View v = inflater.inflate(R.layout.fragment_story,container,false);

        storytext = v.findViewById(R.id.storytext);

        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Queued before onStart runs, but the reply only comes later on the main thread, so any
        // cached text set in onStart is shown in the meantime and then replaced.
        getstory();

        return v;
    }
    @Override
    public void onStart() {

        super.onStart();

        // Checking contains first means the "Null" default is never shown; with no cached page the
        // view stays as inflated until the reply.
        if (sharedpreferences.contains(pageKey)) {

            storytext.setText(Html.fromHtml(sharedpreferences.getString(pageKey, "Null")));

        }

    }

    private void getstory() {

        String SOP = sharedpreferences.getString("SOP",null);
        // SOP is the school code SplashScreen stored in MyPrefs.
        String URL = "http://api.portal.example/Service4k.asmx/GET_CMS?sop="+SOP+"&lang=1";
        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject obresult = response.getJSONObject("result");
                    String status = obresult.getString("status");


                    if (status.equals("1")){
                        JSONArray jsonArray = obresult.getJSONArray("data");
                        // page is a zero-based index into data: the default 1 reads the second
                        // entry and ContectFragment's 4 reads the fifth. An array too short throws
                        // JSONException, which leaves the cached text in place.
                        JSONObject jsonObject = jsonArray.getJSONObject(page);
                        String data = jsonObject.getString("TB_CONTENT");

                                                SharedPreferences.Editor editor = sharedpreferences.edit();
                        /* Set new/edited values */
                        editor.putString(pageKey, data);
                        editor.commit();

                        // Html.fromHtml turns the markup into styled text, e.g. <b>Open</b> shows
                        // Open in bold.
                        storytext.setText(Html.fromHtml(data));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure type is matched with no action, so the view keeps whatever onStart
                // showed.
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {

                } else if (error instanceof ServerError) {

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }
            }
        });

        MySingleton.getInstance(getActivity()).addToRequestQueue(obreq);

    }
}
