/*
 * Shows the signed-in user's school name and parent code, read from the "MyPrefs" shared
 * preferences, and opens the edit-profile or change-password screens from two buttons. A dialog in
 * the same class collects an old and a new password and hands them to getset, which sends them as
 * query parameters of a GET request on the MySingleton request queue. The JSON reply is read from
 * its "result" object: status "1" reads the first "data" entry, and any other status shows the
 * server's "msg" in a toast. Volley failures are sorted by error class into short toasts.
 */
package com.WelvaVik;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class MyProfileFragment extends Fragment {
    private TextView nemeschoolss;
    private Button edit_bnt,change_bnt;
    TextView parentcode;
    SharedPreferences sharedpreferences;
    /**
     * Preference file name; News_Alert opens the same file by the literal "MyPrefs", so both
     * screens read the same SOP, ParentID and related keys.
     */
    public static final String MyPREFERENCES = "MyPrefs";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View myView = inflater.inflate(R.layout.myprofile_fragment, container, false);
        // Preferences must be loaded before the text views are filled below; getset reads this
        // field later, so the view has to be created before any request is sent.
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        nemeschoolss=myView.findViewById(R.id.nemeschoolss);
        // Falls back to an empty string when no school name has been stored, so the label is blank
        // rather than missing.
        nemeschoolss.setText(sharedpreferences.getString("TB_SCHOOL_NAME", ""));
        parentcode=myView.findViewById(R.id.parentcode);
        // An absent ParentID key gives "Parent Code : " with nothing after it.
        parentcode.setText("Parent Code : "+sharedpreferences.getString("ParentID", ""));
        edit_bnt=myView.findViewById(R.id.edit_bnt);
        change_bnt=myView.findViewById(R.id.change_bnt);

        edit_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(intent);
            }
        });

        change_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), changePasActivity.class);
                startActivity(intent);
            }
        });

        return myView;
    }

    /**
     * Builds the password dialog from custom_dialog and inflates it with a null parent, since the
     * dialog supplies its own container.
     */
    private void popUpEditText(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Pass null as the parent view because its going in the dialog layout
        View view= inflater.inflate(R.layout.custom_dialog, null);
        builder.setView(view);
        final EditText old = view.findViewById(R.id.old);
        final EditText nnew = view.findViewById(R.id.nnew);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both fields must be non-empty. With either one empty, a toast is shown and no
                // request is sent.
                if(!old.getText().toString().equals("")&!nnew.getText().toString().equals("")){
                    getset(old.getText().toString(), nnew.getText().toString());
                }else{
                    Toast.makeText(getActivity(),"Field is Empty",Toast.LENGTH_SHORT).show();
                }


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    private void getset(final String old, final String nnew){

        // Old and new passwords go through Uri.encode, so a value such as "a&b" is sent as "a%26b"
        // and cannot split the query. SOP and UserID default to null, and string concatenation
        // renders a missing key as the text null.
        String url="http://cp.portal-host.example/Service4k.asmx/GET_CHANGE_PASS?sop="+sharedpreferences.getString("SOP", null)+"&ID="+sharedpreferences.getString("UserID", null)+"&old="+Uri.encode(old)+"&new1="+Uri.encode(nnew);

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A reply without "result", "status", "msg" or, on success, a non-empty "data"
                // array throws JSONException, which is only printed to the log.
                try {
                    JSONObject JsonResponse = response.getJSONObject("result");
                    String status = JsonResponse.getString("status");
                    String msg = JsonResponse.getString("msg");
                    // On status "1" the first data entry is read and nothing is shown to the user.
                    // Every other status shows the server's message.
                    if (status.equals("1")) {
                        JSONArray JsonArray = JsonResponse.getJSONArray("data");
                        JSONObject JsonObject = JsonArray.getJSONObject(0);
                    } else {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse response = error.networkResponse;
                // Branch order matters: Volley's NoConnectionError extends NetworkError, so a
                // no-connection failure takes this first branch and shows "NetworkError ".
                if (error instanceof NetworkError) {

                    Toast.makeText(getActivity(), "NetworkError " ,Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError" +error.toString(),Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "PARSE ERROR",Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getActivity(), "NO CONNECTION" ,Toast.LENGTH_LONG).show();

                } else if (error instanceof TimeoutError) {

                }
            }
        });
        // The request runs asynchronously on the shared queue, and the listeners above fire later
        // on the main thread.
        MySingleton.getInstance(getActivity()).addToRequestQueue(objectRequest);
    }
}
