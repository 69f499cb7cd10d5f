/*
 * Lets the signed-in user change the password. updates_pass validates the three fields and calls
 * gettext only when none of them is empty and the new and confirmation entries match. gettext
 * sends the old and new values, together with the SOP and UserID preferences, to GET_CHANGE_PASS.
 * For any reply that parses, the server's msg is toasted, and a status of 1 also closes the
 * screen.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class changePasActivity extends Activity {
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private EditText input_old, input_new,input_con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        input_new = findViewById(R.id.input_new);
        input_old = findViewById(R.id.input_old);
        input_con = findViewById(R.id.input_con);
    }

    public void updates_pass(View view) {
        // The non-short-circuit | evaluates all three checks, but the outcome is the same as with
        // ||. Emptiness is tested before matching, so three blank fields report Field Empty.
        if(input_old.getText().toString().equals("") | input_new.getText().toString().equals("") | input_con.getText().toString().equals("")){
            Toast.makeText(changePasActivity.this, "Field Empty" , Toast.LENGTH_LONG).show();
        }else if(input_new.getText().toString().equals(input_con.getText().toString())){
            gettext();
        }else{
            Toast.makeText(changePasActivity.this, "Password Miss Match" , Toast.LENGTH_LONG).show();
        }

    }
    private void gettext() {
        String sop = sharedpreferences.getString("SOP", null);
        String USE_ID= sharedpreferences.getString("UserID", null);
        // Uri.encode keeps characters in the passwords from splitting the query, e.g. p&ss becomes
        // p%26ss.
        String url = "http://cp.portal.example/Service4k.asmx/GET_CHANGE_PASS?sop=" + sop+"&ID="+USE_ID+"&old="+Uri.encode(input_old.getText().toString())+"&new1="+Uri.encode(input_new.getText().toString()) ;
        StringRequest jsObjRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that is not JSON, or a missing result, msg or status key, is only
                // printed, with no toast.
                try {
                    JSONObject res = new JSONObject(response);
                    JSONObject jsonObject1 = res.getJSONObject("result");
                    String msg = jsonObject1.getString("msg");
                    String status = jsonObject1.getString("status");
                    if (status.equals("1")) {
                        // finish only schedules the close, so the toast below still shows the
                        // server's msg.
                        changePasActivity.this.finish();
                    }
                    Toast.makeText(changePasActivity.this, msg , Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport or HTTP failure shows Volley's error text as it is.
                Toast.makeText(changePasActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        MySingleton.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    public void backuu(View view) {
        finish();
    }
}
