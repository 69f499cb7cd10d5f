/*
 * Runs the login screen: it collects an email and password and sends them, with the device's
 * Firebase token, to the login service. On success it stores the returned profile in MyPrefs and
 * moves to MainActivity. Right after a successful login it also queues a fetch of the side menu,
 * which is saved as "MenuData". The login button is disabled while a request is in flight and
 * re-enabled on every failure path. Taps on the background containers hide the keyboard.
 */
package com.WelvaVik;

import android.app.Fragment;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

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
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sigin_Fragment extends Fragment {
    private LinearLayout revlogin;
    private RelativeLayout rav;
    private AppCompatButton link_login;
    private TextView link_signup;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private EditText Email;
    private EditText Pass;
    private EditText Mobile;
    private TextView nemeschool;
    private TextView verion;
    private ImageView bottom;
    private Button reg_bnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_login, container, false);
        revlogin = view.findViewById(R.id.revlogin);
        nemeschool = view.findViewById(R.id.nemeschool);
        verion = view.findViewById(R.id.verion);
        rav = view.findViewById(R.id.ravss);
        reg_bnt =view.findViewById(R.id.reg_bnt);
        bottom = view.findViewById(R.id.bottom);


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        nemeschool.setText(sharedpreferences.getString("TB_SCHOOL_NAME", ""));
        // The stored flag sets the register button's visibility: "1" shows it and "0" hides it.
        // Any other value, or a missing key, leaves the layout's default.
        if (sharedpreferences.contains("TB_INNER_PAGE_VALUE")) {
            String TB_INNER_PAGE_VALUE  = sharedpreferences.getString("TB_INNER_PAGE_VALUE", "");
             if (TB_INNER_PAGE_VALUE.equals("1"))
             {
                 reg_bnt.setVisibility(view.VISIBLE);
             }
             if (TB_INNER_PAGE_VALUE.equals("0"))
             {
                 reg_bnt.setVisibility(view.GONE);
             }
        }

        try {
            // Shows the installed versionName. If the lookup of this app's own package failed, the
            // label would keep its layout text.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            verion.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        Email =view.findViewById(R.id.input_email);
        link_signup=view.findViewById(R.id.link_signup);
        Pass=view.findViewById(R.id.input_password);
        link_login=view.findViewById(R.id.btn_login);



        revlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard(view);

            }
        });
        rav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftKeyboard(view);

            }
        });
        link_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        link_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Uses the non-short-circuit |, so both fields are read, but the result is the
                // same as with ||. Whitespace-only input counts as filled.
                if(Email.getText().toString().equals("")|
                        Pass.getText().toString().equals("")
                        ){
                    Toast.makeText(getActivity(), "Empty Field", Toast.LENGTH_LONG).show();
                }else {
                    // Disabled before sending so that repeated taps cannot queue duplicate logins;
                    // each failure path below enables it again.
                    link_login.setEnabled(false);
                    signin(Email.getText().toString(), Pass.getText().toString());
                }
            }
        });

        return view;
    }
    /**
     * Sends the login request. Email and password are percent-encoded with Uri.encode. SOP and the
     * token are not encoded, and either one being null is sent as the text null.
     */
    private void signin(String user_name, String password ){
        String sop=sharedpreferences.getString("SOP", null);
        final String user_names =Uri.encode(user_name);
        String passwords =Uri.encode(password);
        String devic="Android";
        // getToken may return null before a token has been generated, and the text null is then
        // sent as UDID.
        String DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
        String urls ="http://api.notices.example/Service4k.asmx/GET_LOGIN?sop="+sop+"&email="+user_names+"&password="+passwords+"&DEVICE="+devic+"&UDID="+DEVICE_TOKEN;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urls,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        try {
                            JSONObject result =response.getJSONObject("result");
                            String status=result.getString("status");
                            // msg is read before status is checked, so every response must contain
                            // it. If it is absent, even a successful login ends in the catch
                            // block, which only re-enables the button.
                            String msg =result.getString("msg");

                            if (status.equals("1"))
                            {
                                // Only the first data element is used as the logged-in user.
                                JSONArray Daat = result.getJSONArray("data");
                                final JSONObject otype =Daat.getJSONObject(0);

                                // Check = 1 marks the session as logged in, and getManuData reads
                                // it to pick the menu variant. TB_USERID arrives as a number and
                                // is stored as a string.
                                editor.putInt("Check", 1);
                                editor.putString("ParentID", otype.getString("TB_PARENTID"));
                                editor.putString("FullName", otype.getString("TB_FULLNAME"));
                                editor.putString("Email", otype.getString("TB_EMAIL"));
                                editor.putString("Mobile", otype.getString("TB_MOBILE"));
                                editor.putString("Gender", otype.getString("TB_GENDER"));
                                editor.putString("Dob", otype.getString("TB_DOB"));
                                editor.putString("Photo", otype.getString("TB_PHOTO"));
                                editor.putString("UserID", String.valueOf(otype.getInt("TB_USERID")));

                                // commit is synchronous, so getManuData, called next, already
                                // reads the new UserID and Check.
                                editor.commit();

                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("Intent", "profile");

                                // The menu request is queued before this activity finishes. Its
                                // listener writes only to SharedPreferences, so the result is
                                // saved even after the screen is gone.
                                getManuData();
                                startActivity(intent);
                                getActivity().finish();
                            }
                            else
                            {

                                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                                link_login.setEnabled(true);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            link_login.setEnabled(true);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Re-enabled first so the user can retry after any kind of error, including the
                // AuthFailureError and TimeoutError cases, which show no message.
                link_login.setEnabled(true);
                NetworkResponse response = error.networkResponse;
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
    /**
     * Fetches the side menu for the stored UserID and saves the chosen array as JSON text under
     * "MenuData". Errors are ignored, which leaves any earlier MenuData in place.
     */
    private void getManuData(){
        String sop=sharedpreferences.getString("SOP", null);
        String lang ="1";
        String urls ="http://api.notices.example/Service4k.asmx/GET_SIDEMENU?sop="+sop+"&lang="+lang+"&userid="+sharedpreferences.getString("UserID", null);
        StringRequest stringRequest = new StringRequest( urls,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            JSONObject result = jObj.getJSONObject("result");
                            String webs ="";
                            // Check is 1 right after login, so a call from signin always picks
                            // after_login; before_login is taken only when Check is absent or not
                            // 1.
                            if(sharedpreferences.getInt("Check",0) == 1)
                            {
                                webs ="after_login";
                            }
                            else
                            {
                                webs ="before_login";
                            }

                            JSONArray JsonArray = result.getJSONArray(webs);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            // String.valueOf on a JSONArray gives its compact JSON text, which can
                            // be parsed back into an array later.
                            editor.putString("MenuData", String.valueOf(JsonArray));
                            editor.commit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ) ;

        MySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
    /**
     * Sets the window's soft input state to always hidden and closes any open keyboard.
     */
    public void hideSoftKeyboard(View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
        // The window token comes from getView(), so this must only run while the fragment's view
        // exists.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

}
