/*
 * Activity form that links a child to the parent stored in preferences, by roll number, register
 * number and branch. onCreate fills a spinner from the JSON branch list cached in "MyPrefs" under
 * "Branch". The spinner's selection sets BranchID from that same JSON array. The save button
 * checks that both text fields are filled, then getSave sends an ADD_PARENT_KIDS GET request built
 * from preferences and form values. The server's message is shown as a toast; on status "1" the
 * fields are cleared and the activity closes.
 */
package com.WelvaVik;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddParentKidsFragment extends Activity {

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Holds the parsed branch list; entry i matches spinner position i because getBranch adds one
     * name per entry, in order. It stays null if the cached text is not a JSON array.
     */
    JSONArray result = null;
    Spinner spin;
    private ArrayList<String> branches;
    EditText roll,reg;
    Button clear,sav;
    /**
     * Set only by the spinner's selection listener; until a selection event arrives it is null and
     * goes into the query as the text "null".
     */
    String BranchID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_parent_kids);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        String Branch = sharedpreferences.getString("Branch","");
        spin = findViewById(R.id.simple);
        branches = new ArrayList<String>();
        roll=findViewById(R.id.Roll_no);
        reg=findViewById(R.id.Reg_no);
        sav=findViewById(R.id.savess_bnt);
        clear=findViewById(R.id.clearss_bnt);


        // Fills the spinner before the selection listener is attached below.
        getBranch(Branch);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                try {
                    // Reads the entry at the spinner position from result. A JSONException leaves
                    // the previous BranchID in place.
                    JSONObject jsonObject = result.getJSONObject(i);
                    BranchID = jsonObject.getString("TB_BRANCHID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                roll.getText().clear();
                reg.getText().clear();


            }
        });

        sav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The non-short-circuit & evaluates both checks; if either field is empty, the
                // toast is shown and nothing is sent. Whitespace-only input counts as filled.
                if (!roll.getText().toString().equals("") & (!reg.getText().toString().equals(""))){

                    getSave();

                }
                else {
                    Toast.makeText(AddParentKidsFragment.this, "Field is Empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void getSave() {


        String SOP = sharedpreferences.getString("SOP",null);
        String ParentID = sharedpreferences.getString("ParentID","");
        String schoolid = sharedpreferences.getString("Schoolid","");
        // Roll and register numbers are URL-encoded because they are typed by the user; ParentID,
        // schoolid and BranchID are inserted unencoded.
        String URL = "http://cp.campus-portal.example/Service4k.asmx/ADD_PARENT_KIDS?sop="+SOP+"&TB_ROLLNO="+Uri.encode(roll.getText().toString())+"&TB_REGISTERNO="+Uri.encode(reg.getText().toString())+"&TB_PARENTID="+ParentID+"&TB_SCHOOLID="+schoolid+"&TB_BRANCHID="+BranchID;
        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject obresult=response.getJSONObject("result");
                    String status=obresult.getString("status");
                    String msg=obresult.getString("msg");
                    // The server's msg is shown for success and failure alike; only status "1"
                    // clears the form and finishes.
                    Toast.makeText(AddParentKidsFragment.this, msg, Toast.LENGTH_LONG).show();
                    if (status.equals("1")){

                        roll.getText().clear();
                        reg.getText().clear();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (error instanceof NetworkError) {
                    Toast.makeText(AddParentKidsFragment.this, "NetworkError ", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(AddParentKidsFragment.this, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    Toast.makeText(AddParentKidsFragment.this, "PARSE ERROR", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(AddParentKidsFragment.this, "TIME OUT", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(this).addToRequestQueue(obreq);

    }

    /**
     * Takes a View so it can serve as a click handler; it hides the keyboard and then closes the
     * activity.
     */
    public void backss(View view) {
        hideKeyboard();
        finish();

    }
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    private void getBranch(String data) {
        try {
            // An empty string, the default when "Branch" is missing, throws here and leaves result
            // null; the loop condition then adds no names and the spinner stays empty.
            result = new JSONArray(data);



        } catch (JSONException e) {
            e.printStackTrace();
        }


        for (int i = 0; result != null && i < result.length(); i++) {
            try {
                JSONObject jsonObject = result.getJSONObject(i);

                // An entry without TB_BRANCH_NAME throws and is skipped after the stack trace is
                // printed.
                branches.add(jsonObject.getString("TB_BRANCH_NAME"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        // The application context is passed to CustomAdapterArray rather than the activity.
        CustomAdapterArray customAdapterArray = new CustomAdapterArray(getApplicationContext(), branches);
        spin.setAdapter(customAdapterArray);

    }

}
