/*
 * Shows one HTML text block from the content service in a TextView and caches it in
 * SharedPreferences under "StoryText". onCreateView first starts the asynchronous fetch and then
 * at once shows any cached copy. When the response arrives, the fourth item of its data array
 * replaces both the cached value and the text on screen. Request errors are reported with toasts
 * chosen by error type.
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
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServeFragment extends Fragment {
    SharedPreferences sharedpreferences;
    /**
     * Name of the SharedPreferences file read for SOP and used to cache the text.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private TextView storytexts;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_serve, container, false);
        storytexts=view.findViewById(R.id.storytexts);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The request is only queued here, so the cached text set just below appears first and is
        // overwritten later by the network result.
        getstorys();

        if (sharedpreferences.contains("StoryText")){
            // The "Null" default is never shown, because contains was checked first.
            storytexts.setText(Html.fromHtml(sharedpreferences.getString("StoryText", "Null")));
        }
        return view;
    }

    /**
     * Requests the content list for the stored SOP with lang fixed at 1; a null SOP is sent as the
     * text null.
     */
    private void getstorys(){
        String sop=sharedpreferences.getString("SOP", null);
        String lang ="1";
        String urls ="http://api.notices.example/Service4k.asmx/GET_CMS?sop="+sop+"&lang="+lang;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urls,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result =response.getJSONObject("result");
                            String status=result.getString("status");

                            // A status other than "1" is ignored silently, leaving any cached text
                            // on screen.
                            if (status.equals("1"))
                            {
                                JSONArray Data = result.getJSONArray("data");
                                // Takes index 3, the fourth entry. With fewer than four entries,
                                // getJSONObject throws and the PARSE ERROR toast is shown.
                                final JSONObject odata =Data.getJSONObject(3);
                                String con = odata.getString("TB_CONTENT");
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString("StoryText", con);
                                // commit writes synchronously, so the new text is stored before it
                                // is displayed.
                                editor.commit();
                                storytexts.setText(Html.fromHtml(con));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The fragment may no longer be attached when the response arrives,
                            // and the toast is skipped in that case.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "PARSE ERROR", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                NetworkResponse response = error.networkResponse;
                // AuthFailureError and TimeoutError show no message; each of the other checked
                // types shows its own toast.
                if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError "  , Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError" + error.toString() , Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "PARSE ERROR" , Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "NO CONNECTION" , Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                }

            }

        });

        MySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
