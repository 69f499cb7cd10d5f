/*
 * Shows a parent's children in a horizontal strip and, for the child that is tapped, present and
 * absent totals plus a five-column grid of attendance entries. onCreateView reads the "MyPrefs"
 * store, removes "Selects", uses "Check" to choose between a login button and the child strip,
 * wires both lists to their adapters and then calls getchild. A tap on a child clears the grid,
 * shows the class name and calls getAttendace. Both fetches go through the Volley queue from
 * MySingleton and fill lists that the adapters also hold, so those lists are cleared and refilled
 * in place rather than replaced.
 */
package com.WelvaVik;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageView imgpre,imgabs;
    private RecyclerView ArecyclerView;
    private AttendanceAdapter Aadapter;
    private AppCompatButton btns;
    SharedPreferences sharedpreferences;
    /**
     * BadgesCounterReceiver uses the same store name, so both classes read and write one
     * preferences file.
     */
    public final static String MyPREFERENCES  ="MyPrefs";
    TextView presents, absents,statss,namechd;

    /**
     * This is the same list object that ChildAdapter gets in its constructor, so getchild only
     * clears it, adds to it and notifies the adapter.
     */
    private List<Mychild> ChildList;
    /**
     * This list is shared with Aadapter in the same way, so getAttendace empties and refills it
     * instead of assigning a new list.
     */
    private List<Attendance_List> attendance_List;

    private ChildAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.attendance_fragment,container,false);
        presents =  view.findViewById(R.id.presents);
        absents =  view.findViewById(R.id.absents);

        imgabs =  view.findViewById(R.id.imgabs);
        imgpre =  view.findViewById(R.id.imgpre);


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        namechd =  view.findViewById(R.id.namechd);


        recyclerView = view.findViewById(R.id.prfile_recycler);
        statss =  view.findViewById(R.id.statss);
        btns = view.findViewById(R.id.btns);
        ArecyclerView=view.findViewById(R.id.attendance_recycler);





        ChildList=new ArrayList<>();
        attendance_List=new ArrayList<>();

        // "Selects" is removed every time the view is created, so nothing from an earlier visit is
        // kept under that key.
        SharedPreferences.Editor editors = sharedpreferences.edit();
        editors.remove("Selects");
        editors.commit();
        editors.apply();


        btns.setVisibility(View.GONE);

        // A missing "Check" reads as 0, so any value other than 1, including an unset key, shows
        // the login button and hides the child strip.
        int checks = sharedpreferences.getInt("Check", 0);


        if (checks != 1) {
            btns.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else {

            btns.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);



        }





        btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The extra "Intent"="login" goes to MainActivity, and finish() takes the current
                // activity off the back stack, so Back does not come back to this screen.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("Intent", "login");
                getActivity().startActivity(intent);
                getActivity().finish();

            }
        });




        // The child strip scrolls sideways. The decoration gets 5 dp converted to pixels by
        // dpToPx.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new AttendanceFragment.GridSpacingItemDecoration(2, dpToPx(5), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


          // The adapter gets the strip itself and the shared ChildList, which is empty until
          // getchild's response arrives.
          adapter = new ChildAdapter(recyclerView,getActivity(), ChildList);

        recyclerView.setAdapter(adapter);



        // Set the LayoutManager that this RecyclerView will use.
        GridLayoutManager layoutManag = new GridLayoutManager(getActivity(), 5);
        // Five attendance cells per row.
        ArecyclerView.setLayoutManager(layoutManag);

        ArecyclerView.addItemDecoration(new AttendanceFragment.GridSpacingItemDecoration(50, dpToPx(50), false));
        ArecyclerView.setItemAnimator(new DefaultItemAnimator());

        Aadapter = new AttendanceAdapter(getActivity(), attendance_List);

        ArecyclerView.setAdapter(Aadapter);

        // The status text stays hidden until a response comes back with a status other than "1".
        statss.setVisibility(View.GONE);

        // This runs after both adapters are attached, because the response callback notifies the
        // adapter that shows ChildList.
        getchild();


        // ChildAdapter calls this with the tapped adapter position and that child's CLASS_NAME.
        adapter.setOnChildClickListener(new ChildAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int pos, String className) {


                adapter.notifyDataSetChanged();


                statss.setVisibility(View.GONE);
                // Setting the adapter to null drops the old grid views, swapping the same Aadapter
                // back in reattaches it, and the clear plus notify leaves the grid empty while the
                // next request runs.
                ArecyclerView.setAdapter(null);
                ArecyclerView.removeAllViewsInLayout();
                ArecyclerView.swapAdapter(Aadapter, false);
                attendance_List.clear();
                Aadapter.notifyDataSetChanged();






                // pos indexes the same list the strip shows, so the ID matches the tapped item.
                String chid = ChildList.get(pos).getTB_ID();
                namechd.setText(className);

                // An entry whose ID is "0" starts AddParentKidsFragment and returns early, so no
                // attendance is fetched and the grid stays empty.
                if (chid.equals("0")) {

                    Intent intent = new Intent(getActivity(), AddParentKidsFragment.class);
                    startActivity(intent);
                    return;
                }



                statss.setVisibility(View.GONE);
                ArecyclerView.setAdapter(null);
                ArecyclerView.removeAllViewsInLayout();
                ArecyclerView.swapAdapter(Aadapter, false);
                attendance_List.clear();
                Aadapter.notifyDataSetChanged();




                // The grid has already been cleared above, and getAttendace clears it once more
                // before it sends the request.
                getAttendace(chid);



            }});


        return view;

    }

    /**
     * Holds a span count, a pixel spacing and an edge flag. The strip passes 2, 5 dp and true; the
     * grid passes 50, 50 dp and false.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;

        private int spacing;

        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean include) {
            this.spanCount = spanCount;

            this.spacing = spacing;
            this.includeEdge = include;
        }

    }



    /**
     * Loads the totals and entries for one child. SOP and ParentID come from preferences, and
     * ParentID falls back to "-1" when it is missing. The grid is emptied first, so it stays blank
     * if the request fails.
     */
    private void getAttendace(String chid) {


        statss.setVisibility(View.GONE);

        String sop=sharedpreferences.getString("SOP", null);
        String pid=sharedpreferences.getString("ParentID", "-1");

        ArecyclerView.setAdapter(null);
        ArecyclerView.removeAllViewsInLayout();
        ArecyclerView.swapAdapter(Aadapter, false);
        attendance_List.clear();
        Aadapter.notifyDataSetChanged();


        // The language is fixed at 1 and the start and end dates are sent empty.
        String url = "http://api.portal.example/Service4k.asmx/GET_ATTENDANCE?sop="+sop+"&lang="+"1"+"&TB_STUDENTID="+chid+"&TB_PARENTID="+pid+"&START_DATE="+""+"&END_DATE="+"";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // The response is expected to hold a "result" object; only a status of exactly
                    // "1" counts as success.
                    JSONObject myresponce = response.getJSONObject("result");
                    String status = myresponce.getString("status");

                    if(status.equals("1"))
                    {
                        // Only the first element of tot_data is read. It gives the PRESENT and
                        // NOT_PRESENT counts and the two icon URLs that Picasso loads into the
                        // header images.
                        JSONArray total = myresponce.getJSONArray("tot_data");
                        JSONObject ttl=total.getJSONObject(0);

                        presents.setText(String.valueOf(ttl.get("PRESENT")));
                        absents.setText(String.valueOf(ttl.get("NOT_PRESENT")));

                        Picasso.with(getActivity()).load(String.valueOf(ttl.get("TB_ICON_PRESENT"))).into(imgpre);

                        Picasso.with(getActivity()).load(String.valueOf(ttl.get("TB_ICON_NOT_PRESENT"))).into(imgabs);


                        // Each element of "data" becomes one Attendance_List, with its eight
                        // fields read in constructor order. If a key is missing, getString throws,
                        // the loop stops and the rows added so far stay in the grid.
                        JSONArray mydata = myresponce.getJSONArray("data");

                        for(int i=0;i<mydata.length();i++) {

                            JSONObject alldata = mydata.getJSONObject(i);

                            Attendance_List attendance_lists = new Attendance_List(
                                    alldata.getString("TB_REASON"),
                                    alldata.getString("TB_DATE"),
                                    alldata.getString("TB_TYPE"),
                                    alldata.getString("TB_ICON"),
                                    alldata.getString("SCHOOL_LOGO"),
                                    alldata.getString("BRANCH_NAME"),
                                    alldata.getString("TB_DAY"),
                                    alldata.getString("TB_MONTH")
                            );
                            attendance_List.add(attendance_lists);
                            // Notifying after each add redraws the grid once per row. For 30 rows
                            // that is 30 refreshes.
                            Aadapter.notifyDataSetChanged();
                        }

                    }
                    else{


                        // Any other status shows the server's "msg" text in place of the grid.
                        statss.setVisibility(View.VISIBLE);
                        statss.setText(myresponce.getString("msg"));


                    }

                } catch (JSONException e) {
                    // A JSON error is only printed, and whatever counts and rows were set before
                    // it stay on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A detached fragment has no Context for a Toast, so the error is dropped.
                if (getActivity() == null) {
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;

                // In Volley, NoConnectionError is a subclass of NetworkError, so it gets the
                // "NetworkError" toast from the first branch. An AuthFailureError shows nothing.
                if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError ", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "PARSE ERROR", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "TIME OUT", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Volley delivers both callbacks on the main thread, which is why they can change views
        // directly.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fills the child strip from the same service call, this time with an empty student ID. In
     * this reply, "data" is read as the list of children.
     */
    private void getchild() {

        String sop=sharedpreferences.getString("SOP", null);
        String pid=sharedpreferences.getString("ParentID", "-1");
        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter, false);
        ChildList.clear();
        adapter.notifyDataSetChanged();


        String url = "http://api.portal.example/Service4k.asmx/GET_ATTENDANCE?sop="+sop+"&lang="+"1"+"&TB_STUDENTID=&TB_PARENTID="+pid+"&START_DATE=&END_DATE=";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONObject myresponce = response.getJSONObject("result");
                    String status = myresponce.getString("status");

                    if(status.equals("1")) {

                        JSONArray mydata = myresponce.getJSONArray("data");

                        for(int i=0;i<mydata.length();i++) {

                            JSONObject alldata = mydata.getJSONObject(i);

                            // TB_ID, the first field, is what the tap handler and the adapters
                            // compare with "0".
                            Mychild mychild = new Mychild(
                                    alldata.getString("TB_ID"),
                                    alldata.getString("TB_NAME"),
                                    alldata.getString("TB_LAST_NAME"),
                                    alldata.getString("TB_ROLLNO"),
                                    alldata.getString("TB_PHOTO"),
                                    alldata.getString("TB_REGISTERNO"),
                                    alldata.getString("CLASS_NAME")
                            );
                            ChildList.add(mychild);
                            adapter.notifyDataSetChanged();
                        }

                    }
                    else{

                        // A status other than "1" leaves the strip empty and only shows a toast.
                        Toast.makeText(getActivity(),"No Child Found",Toast.LENGTH_LONG).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null) {
                    return;
                }
                NetworkResponse networkResponse = error.networkResponse;

                // These branches match the ones in getAttendace, so the same error types give the
                // same toasts.
                if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "NetworkError ", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getActivity(), "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                    Toast.makeText(getActivity(), "PARSE ERROR", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "TIME OUT", Toast.LENGTH_LONG).show();
                }
            }
        });

        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Converts dp to whole pixels using the screen density. At density 2.0, 5 dp gives 10 px; at
     * 1.5 it gives 7.5, which rounds to 8.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }




    /**
     * Nothing is reloaded here. The lists load only in onCreateView and when a child is tapped.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
