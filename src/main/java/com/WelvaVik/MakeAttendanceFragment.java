/*
 * Shows the user's classes in a horizontal list and, for the picked class, date and AM/PM time
 * slot, loads the attendance roster into a vertical list. onCreateView wires the widgets and calls
 * getAllclass, whose response fills ClassList, sets attend_date and puts that date into the date
 * field. Clicking a class stores its index in Pos and calls getAttendace; later date or time-slot
 * changes call it again only while Pos is not -1. getAttendace saves the chosen date, time, class
 * and course ids to shared preferences, then replaces studentList with the server's rows. Both
 * requests go through the MySingleton queue, and failures are shown in the stat text.
 */
package com.WelvaVik;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeAttendanceFragment extends Fragment {
    /**
     * Name of the private preferences file that supplies SOP and UserID for both requests and
     * receives the selection saved by getAttendace.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    private Spinner Time_Spinner;
    RecyclerView class_recycler,attendance_recycler;
    private ClassAdapter classadapter;
    private List<Myclass> ClassList = new ArrayList<>();
    private StudentAdapter studentadapter;
    private List<Mystudent> studentList=new ArrayList<>();
    SharedPreferences sharedpreferences;
    private EditText date_edt;
    private TextView stat;
    /**
     * Null until the class list response arrives; the date field's click handler does nothing
     * while it is null.
     */
    String attend_date;
    ProgressBar progressbarsc;
    RelativeLayout sta_rev,datefield;
    /**
     * Spinner choices; the selected entry is sent as the TIMES query parameter.
     */
    String[] time = { "AM","PM","AM/PM"};
    /**
     * Empty until the spinner first reports a selection.
     */
    String Time_val="";
    /**
     * Index into ClassList of the clicked class; -1 means none yet, which stops the spinner and
     * date dialog from requesting a roster.
     */
    int Pos=-1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_makeattendace,container,false);
        progressbarsc=view.findViewById(R.id.progressbarsc);
        sta_rev=view.findViewById(R.id.sta_rev);
        datefield=view.findViewById(R.id.datefield);
        stat=view.findViewById(R.id.stat);
        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        class_recycler=view.findViewById(R.id.class_recycler);
        attendance_recycler=view.findViewById(R.id.attend_recycler);
        sta_rev.setVisibility(View.GONE);
        Time_Spinner = view.findViewById(R.id.ampm);
        SharedPreferences.Editor Editor = sharedpreferences.edit();
        // Drops any value stored under "Select" each time this view is created.
        Editor.remove("Select");
        Editor.commit();
        Editor.apply();
        ArrayAdapter statusadap =
                new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line,time);
        Time_Spinner.setAdapter(statusadap);
        AdapterView.OnItemSelectedListener spinnerSelect = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // The spinner position maps straight into time, e.g. position 1 gives "PM".
                Time_val = time[position];
                // Pos indexes ClassList, so a reload happens only after a class has been clicked.
                if (Pos!=-1){
                    getAttendace(date_edt.getText().toString(),ClassList.get(Pos).class_id,ClassList.get(Pos).course_id,Time_val);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        Time_Spinner.setOnItemSelectedListener(spinnerSelect);
        date_edt= view.findViewById(R.id.date_edt);
        date_edt.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (attend_date != null){
                    getActivity().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.datepicker_dalog, null);
                    builder.setView(dialogView);
                    final DatePicker datepicker = dialogView.findViewById(R.id.datepicker);
                    Button set = dialogView.findViewById(R.id.set);
                    String[] sDate0 = new String[0];
                    if (attend_date.equals("")){

                    }else {
                        // The server date is read as day/month/year split on '/', and becomes the
                        // latest date the picker allows.
                        sDate0=attend_date.split("/");
                        // attend_date from the server is the latest selectable date (dd/MM/yyyy)
                        Calendar calendar = Calendar.getInstance();
                        int dayN=Integer.parseInt(sDate0[0].trim());
                        int yearN=Integer.parseInt(sDate0[2].trim());
                        int monthN=Integer.parseInt(sDate0[1].trim());
                        // Calendar and DatePicker count months from 0, so a month part of 3
                        // becomes 2.
                        monthN=monthN-1;
                        calendar.set(yearN, monthN, dayN);
                        datepicker.setMaxDate(calendar.getTimeInMillis());
                    }
                    String sDate = null;
                    if (date_edt != null){
                        sDate=date_edt.getText().toString();
                    }
                    // The current field text seeds the picker only when it has exactly three
                    // '/'-separated parts; otherwise the picker keeps its default date.
                    sDate0 = sDate.split("/");
                    if (sDate0.length == 3) {
                        int dayN1=Integer.parseInt(sDate0[0].trim());
                        int yearN1=Integer.parseInt(sDate0[2].trim());
                        int monthN1=Integer.parseInt(sDate0[1].trim());
                        monthN1=monthN1-1;
                        datepicker.init(yearN1, monthN1, dayN1, null);
                    }
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            int day = datepicker.getDayOfMonth();
                            int month = datepicker.getMonth();
                            int year = datepicker.getYear();
                            int month1 = month + 1;
                            // getMonth is 0-based, so 2 becomes 3 and is padded to "03"; the day
                            // is not padded, so day 5 is written as "5".
                            String formattedMonth = String.format("%02d", month1);
                            Log.d("DAtw",formattedMonth);
                            date_edt.setText((day +
                                    "/" + formattedMonth + "/" + year + "").trim());
                            dialog.cancel();
                            date_edt.setFocusable(false);
                            datepicker.init(year, month1, day, null);
                            // A reload for the new date needs a selected class; without one a
                            // toast asks the user to pick it.
                            if (Pos!=-1){
                                getAttendace(date_edt.getText().toString(),ClassList.get(Pos).class_id,ClassList.get(Pos).course_id,Time_val);
                            }else {
                                Toast.makeText(getActivity(), "Make Sure You Select Class", Toast.LENGTH_LONG).show();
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
            }

        });



        // These fresh lists are created before the adapters, so each adapter holds the same list
        // instance that the response handlers later fill.
        ClassList = new ArrayList<>();
        studentList = new ArrayList<>();


        class_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        int spanCount = 2;
        // dpToPx turns the 5 dp gap into pixels for the current screen density.
        int spacing = dpToPx(5);
        boolean includeEdge = true;
        class_recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        class_recycler.setItemAnimator(new DefaultItemAnimator());
        classadapter = new ClassAdapter(class_recycler,getActivity(), ClassList);
        class_recycler.setAdapter(classadapter);

        attendance_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        int spanCount1 = 2;
        int spacing1 = dpToPx(5);
        boolean includeEdge1 = true;
        attendance_recycler.addItemDecoration(new GridSpacingItemDecoration(spanCount1, spacing1, includeEdge1));
        attendance_recycler.setItemAnimator(new DefaultItemAnimator());
        studentadapter = new StudentAdapter(getActivity(), studentList);
        attendance_recycler.setAdapter(studentadapter);

        // The request is asynchronous, and Volley delivers responses on the main thread, so the
        // click listener below is attached before any response is handled.
        getAllclass();
        classadapter.setOnClassClickListener(new ClassAdapter.OnClassClickListener() {
            @Override
            public void onClassClick(int pos) {
                classadapter.notifyDataSetChanged();
                // Pos is stored first so that later spinner and date changes reload this class.
                Pos=pos;
                // Detaching and reattaching the adapter and clearing the list empties the roster
                // on screen before the new request is sent.
                attendance_recycler.setAdapter(null);
                attendance_recycler.removeAllViewsInLayout();
                attendance_recycler.swapAdapter(studentadapter, false);
                studentList.clear();
                studentadapter.notifyDataSetChanged();
                getAttendace(date_edt.getText().toString(),ClassList.get(pos).class_id,ClassList.get(pos).course_id,Time_val);
            }
        });

        return view;
    }
    /**
     * Clears the roster, saves the date, time slot, class and course ids, then requests the roster
     * for them. A status of "1" appends each element of result.data to studentList as a Mystudent;
     * any other status hides the list and shows result.msg in stat.
     */
    private void getAttendace(String days,String class_id,String course_id,String times) {
        progressbarsc.setVisibility(View.VISIBLE);
        attendance_recycler.setAdapter(null);
        attendance_recycler.removeAllViewsInLayout();
        attendance_recycler.swapAdapter(studentadapter, false);
        studentList.clear();
        studentadapter.notifyDataSetChanged();
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Att_Date", days);
        editor.putString("Time", times);
        editor.putString("ClassID", class_id);
        editor.putString("CourseID", course_id);
        // commit writes synchronously, so the values are stored before the request is queued.
        editor.commit();
        final String SOP = sharedpreferences.getString("SOP", null);
        final String USERID = sharedpreferences.getString("UserID", null);


        // Each query value goes through Uri.encode, so characters such as the '/' in the date are
        // percent-escaped.
        final String URL="http://cp.portal.example/Service4k.asmx/MAKE_ATTENDANCE?&sop="+Uri.encode(SOP)+"&lang=1&attend_date="+Uri.encode(days)+"&USERID="+Uri.encode(USERID)+"&CLASSID="+Uri.encode(class_id)+"&COURSEID="+Uri.encode(course_id)+"&TIMES="+Uri.encode(times);
        final JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, URL,
                null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TESTA", URL);
                try {
                    JSONObject result=response.getJSONObject("result");
                    String status=result.getString("status");
                    String msg=result.getString("msg");
                    if (status.equals("1")){
                        progressbarsc.setVisibility(View.GONE);
                        attendance_recycler.setVisibility(View.VISIBLE);
                        sta_rev.setVisibility(View.GONE);

                        JSONArray datar = result.getJSONArray("data");

                        // looping through all students
                        for (int j = 0; j < datar.length(); j++) {
                            JSONObject c1 = datar.getJSONObject(j);
                            Mystudent mystudent= new Mystudent(c1.getString("TB_ID"),c1.getString("TB_ROLLNO"),c1.getString("TB_REGISTERNO"),c1.getString("TB_PHOTO"),c1.getString("TB_NAME"),c1.getString("TB_LAST_NAME"),c1.getString("TB_GENDER"),
                                    c1.getString("TB_ATTND_TYPE"),c1.getString("TB_ATTND_ID"),c1.getString("TB_ATTND_DATE"),c1.getString("TB_ATTND_REASON"),c1.getString("TB_ATTND_REASONAR"));
                            studentList.add(mystudent);
                            studentadapter.notifyDataSetChanged();
                        }
                    }else {
                        progressbarsc.setVisibility(View.GONE);
                        attendance_recycler.setVisibility(View.GONE);
                        sta_rev.setVisibility(View.VISIBLE);
                        stat.setText(msg);
                    }

                } catch (JSONException e) {
                    // A missing key or a wrong type in the response is only printed to the log; no
                    // view is changed here.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                // Every failure hides the progress bar and list and shows sta_rev. Auth and parse
                // failures set no text, so stat keeps whatever it showed before.
                stat.setVisibility(View.VISIBLE);
                progressbarsc.setVisibility(View.GONE);
                attendance_recycler.setVisibility(View.GONE);
                sta_rev.setVisibility(View.VISIBLE);
                if (error instanceof NetworkError) {
                    progressbarsc.setVisibility(View.GONE);
                    stat.setText("NetworkError");
                } else if (error instanceof ServerError) {
                    stat.setText("ServerError");

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    stat.setText("NO CONNECTION");
                } else if (error instanceof TimeoutError) {
                    stat.setText("Timeout");
                }
            }

        });
        // The request runs on the shared queue held by MySingleton; the listeners above run when
        // it finishes.
        MySingleton.getInstance(getActivity()).addToRequestQueue(req);
    }
    /**
     * Requests the class list. A status of "1" stores attend_date, shows it in the date field and
     * appends each element of result.data to ClassList as a Myclass; any other status hides the
     * class list and shows result.msg.
     */
    void getAllclass(){
        progressbarsc.setVisibility(View.VISIBLE);
        datefield.setVisibility(View.VISIBLE);
        final String SOP = sharedpreferences.getString("SOP", null);
        final String USERID = sharedpreferences.getString("UserID", null);
        final String URL="http://cp.portal.example/Service4k.asmx/GET_TEACHER_CLASS?sop="+SOP+"&lang=1&USERID="+USERID+"";
        final JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, URL,
                null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result=response.getJSONObject("result");
                    String status=result.getString("status");
                    String msg=result.getString("msg");
                    if (status.equals("1")){
                        progressbarsc.setVisibility(View.GONE);
                        class_recycler.setVisibility(View.VISIBLE);
                        sta_rev.setVisibility(View.GONE);
                        // Setting attend_date here enables the date field's click handler, where
                        // it also becomes the picker's latest allowed date.
                        attend_date=result.getString("attend_date");
                        JSONArray times = result.getJSONArray("data_times");
                        date_edt.setText(attend_date);
                        JSONArray datar = result.getJSONArray("data");

                        // looping through all classes
                        for (int j = 0; j < datar.length(); j++) {
                            JSONObject c1 = datar.getJSONObject(j);
                            Myclass myclass= new Myclass(c1.getString("CLASS_ID"),c1.getString("CLASS_NAME"),c1.getString("COURSE_ID"),c1.getString("COURSE_NAME"),c1.getString("CLASS_TIME"));
                            ClassList.add(myclass);
                            classadapter.notifyDataSetChanged();
                        }
                    }else {
                        progressbarsc.setVisibility(View.GONE);
                        class_recycler.setVisibility(View.GONE);
                        sta_rev.setVisibility(View.VISIBLE);
                        sta_rev.setVisibility(View.VISIBLE);
                        stat.setText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                progressbarsc.setVisibility(View.GONE);
                class_recycler.setVisibility(View.GONE);
                sta_rev.setVisibility(View.VISIBLE);
                if (error instanceof NetworkError) {
                    progressbarsc.setVisibility(View.GONE);
                    stat.setText("NetworkError");
                } else if (error instanceof ServerError) {
                    stat.setText("ServerError");

                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {

                } else if (error instanceof NoConnectionError) {
                    stat.setText("NO CONNECTION");
                } else if (error instanceof TimeoutError) {
                    stat.setText("Timeout");
                }

            }

        });
        MySingleton.getInstance(getActivity()).addToRequestQueue(req);
    }

    /**
     * Scales dp by the display density and rounds the result, e.g. 5 dp at density 2.0 gives 10
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Stores the span count, pixel spacing and edge flag that onCreateView passes for both lists.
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
