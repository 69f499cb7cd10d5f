/*
 * Collects name, email, mobile and password, and registers the account through the portal's
 * GET_REGISTER call with the SOP stored by the splash screen. A click first checks that no field
 * is empty, and only then is the request queued. The reply's msg is shown whatever the status, and
 * status "1" then calls MainActivity's signin_click with "Login".
 */
package com.WelvaVik;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Signup_Fragment extends Fragment {
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
    private EditText Name;
    private EditText Email;
    private EditText Mobile;
    private EditText Pass;
    private Button btn_signup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // The MyPrefs file is where SplashScreen stored the SOP this request needs.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        Name =view.findViewById(R.id.input_name);
        Email =view.findViewById(R.id.input_email_reg);
        Mobile =view.findViewById(R.id.input_mobile);
        Pass =view.findViewById(R.id.input_password_reg);
        btn_signup =view.findViewById(R.id.btn_signup);

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The single | evaluates all four checks without short-circuit; any one empty
                // field gives the "Empty Field" toast and sends nothing. Text made only of spaces
                // counts as filled.
                if(Name.getText().toString().equals("")|
                        Email.getText().toString().equals("")|
                        Mobile.getText().toString().equals("")|
                        Pass.getText().toString().equals("")
                        ){
                    Toast.makeText(getActivity(), "Empty Field", Toast.LENGTH_LONG).show();
                }else {
                    signup(Name.getText().toString(), Email.getText().toString(), Mobile.getText().toString(), Pass.getText().toString());
                }
            }
        });

        return view;
    }

    private void signup(String name, String email, String mobile, String password){
        String sop=sharedpreferences.getString("SOP", null);
        // Each user value goes through Uri.encode so characters such as & or spaces stay inside
        // their parameter; e.g. a password "a&b" is sent as "a%26b".
        String urls ="http://api.portal.example/Service4k.asmx/GET_REGISTER?sop="+sop+"&TB_FULLNAME="+Uri.encode(name)+"&TB_EMAIL="+Uri.encode(email)+"&TB_MOBILE="+Uri.encode(mobile)+"&TB_PASSWORD="+Uri.encode(password);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, urls,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject result =response.getJSONObject("result");
                            String status=result.getString("status");
                            // getString throws when msg is absent, which skips both the toast and
                            // the status check below.
                            String msg =result.getString("msg");

                            // The toast comes before the status test, so failure and success
                            // messages alike reach the user.
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                            // The cast requires MainActivity to host this fragment; any other host
                            // throws ClassCastException here. AccountTest checks that the sign-in
                            // form with btn_login is on screen afterwards.
                            if (status.equals("1"))
                            {
                                ((MainActivity) getActivity()).signin_click("Login");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only the listed failure types produce a toast; AuthFailureError and TimeoutError
                // match and show nothing. The typed fields stay filled, so sign up can be pressed
                // again.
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

        // Queued on the shared Volley queue; the listeners above run on the main thread once the
        // reply or failure arrives.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsObjRequest);
    }
}
