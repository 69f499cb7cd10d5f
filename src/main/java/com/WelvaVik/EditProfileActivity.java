/*
 * Lets the signed-in user change the profile fields kept in the MyPrefs preferences, and saves
 * them through the portal's GET_EDIT_PROFILE call. onCreate fills the five fields from the
 * preferences, and the save button sends their current text with the stored SOP and UserID. On
 * status "1" the values the server returns, not the typed ones, are written back to the same keys
 * and the activity closes, so the next reader of those keys sees the saved profile. On any other
 * status the message is shown and the form stays open for another try.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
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

public class EditProfileActivity extends Activity {
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private EditText edit_name, edit_email, edit_mobile, edit_gender, edit_dob;
    private Button save_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // Same MyPrefs file that SplashScreen and Signup_Fragment open, so SOP here is the school
        // code the splash screen stored.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        edit_name = findViewById(R.id.edit_name);
        edit_email = findViewById(R.id.edit_email);
        edit_mobile = findViewById(R.id.edit_mobile);
        edit_gender = findViewById(R.id.edit_gender);
        edit_dob = findViewById(R.id.edit_dob);
        save_profile = findViewById(R.id.save_profile);

        // A missing key gives an empty field rather than null.
        edit_name.setText(sharedpreferences.getString("FullName", ""));
        edit_email.setText(sharedpreferences.getString("Email", ""));
        edit_mobile.setText(sharedpreferences.getString("Mobile", ""));
        edit_gender.setText(sharedpreferences.getString("Gender", ""));
        edit_dob.setText(sharedpreferences.getString("Dob", ""));

        save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveprofile();
            }
        });
    }

    private void saveprofile() {
        String sop = sharedpreferences.getString("SOP", null);
        String USE_ID = sharedpreferences.getString("UserID", null);
        // Each typed value is percent-encoded with Uri.encode, so spaces, & or = in a name cannot
        // split the query; e.g. "Ivar & Co" goes out as "Ivar%20%26%20Co". sop and ID are sent as
        // stored.
        String url = "http://api.portal.example/Service4k.asmx/GET_EDIT_PROFILE?sop=" + sop + "&ID=" + USE_ID
                + "&TB_FULLNAME=" + Uri.encode(edit_name.getText().toString()) + "&TB_EMAIL=" + Uri.encode(edit_email.getText().toString())
                + "&TB_MOBILE=" + Uri.encode(edit_mobile.getText().toString()) + "&TB_GENDER=" + Uri.encode(edit_gender.getText().toString())
                + "&TB_DOB=" + Uri.encode(edit_dob.getText().toString());
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    String status = result.getString("status");
                    // optString gives "" when msg is absent, so the equals checks below never meet
                    // null.
                    String msg = result.optString("msg");
                    if (status.equals("1")) {
                        JSONArray Daat = result.getJSONArray("data");
                        // Only the first element of data is read; an empty array throws
                        // JSONException, which leaves both the preferences and the form untouched.
                        final JSONObject otype = Daat.getJSONObject(0);

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("FullName", otype.getString("TB_FULLNAME"));
                        editor.putString("Email", otype.getString("TB_EMAIL"));
                        editor.putString("Mobile", otype.getString("TB_MOBILE"));
                        editor.putString("Gender", otype.getString("TB_GENDER"));
                        editor.putString("Dob", otype.getString("TB_DOB"));
                        // Photo is refreshed from the response even though the form has no photo
                        // field.
                        editor.putString("Photo", otype.getString("TB_PHOTO"));
                        // commit writes synchronously, so the new values are stored before the
                        // activity closes.
                        editor.commit();

                        if (!msg.equals("")) {
                            Toast.makeText(EditProfileActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                        EditProfileActivity.this.finish();
                    } else {
                        Toast.makeText(EditProfileActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Each listed failure type maps to its own toast; AuthFailureError and
                // TimeoutError show nothing. In every case the form stays open with the typed
                // text.
                if (error instanceof NetworkError) {
                    Toast.makeText(EditProfileActivity.this, "NetworkError ", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(EditProfileActivity.this, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    Toast.makeText(EditProfileActivity.this, "PARSE ERROR", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(EditProfileActivity.this, "NO CONNECTION", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                }
            }
        });
        // The request goes on the shared queue, and Volley calls both listeners back on the main
        // thread, which lets them show toasts and finish the activity directly.
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }
}
