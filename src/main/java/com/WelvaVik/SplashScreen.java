/*
 * Starts the app by storing the school code from string resources as SOP, asking the portal's
 * GET_SCHOOL call for that school's details, and then opening MainActivity. Both listeners end in
 * gomain, so a failed or refused lookup still leads to the main screen, only without fresh school
 * data.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Written on every launch, so later requests that read SOP from MyPrefs use the code from
        // the resources; commit completes before getschool reads it back.
        editor.putString("SOP", getString(R.string.school_code));
        editor.commit();

        getschool();
    }

    private void getschool() {
        String SOP = sharedpreferences.getString("SOP", null);
        String URL = "http://api.portal.example/Service4k.asmx/GET_SCHOOL?sop="+SOP;
        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject obresult = response.getJSONObject("result");
                    String status = obresult.getString("status");

                    if (status.equals("1")){
                        JSONArray jsonArray = obresult.getJSONArray("data");
                        // Only the first data entry is used; its fields overwrite any stored on an
                        // earlier launch.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("Schoolid", jsonObject.getString("TB_SCHOOLID"));
                        editor.putString("TB_SCHOOL_NAME", jsonObject.getString("TB_SCHOOL_NAME"));
                        editor.putString("TB_BRANCH_NAME", jsonObject.getString("TB_BRANCH_NAME"));
                        // String.valueOf stores the whole branch array as its JSON text, so a
                        // reader must parse it back into a JSONArray.
                        editor.putString("Branch", String.valueOf(obresult.getJSONArray("branch")));
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Placed after the try, so a JSONException still moves on to the main screen.
                gomain();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                gomain();
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(obreq);
    }

    private void gomain() {
        startActivity(new Intent(SplashScreen.this, MainActivity.class));
        // finish drops the splash from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
