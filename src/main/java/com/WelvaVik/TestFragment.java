/*
 * Shows a parent's children as a horizontal strip and, for a picked child or a typed student id, a
 * vertical list of test results fetched as JSON over HTTP. onCreateView binds both RecyclerViews
 * to adapters over the lists ChildList and Test_data, then calls getchild, whose response fills
 * ChildList. Tapping a child, pressing the search button or using the keyboard search action each
 * empty Test_data and call getresult, whose response refills it and notifies the adapter. Both
 * requests read SOP and ParentID from the MyPrefs preferences. The Check preference decides
 * whether the results list or a login button is shown.
 */
package com.WelvaVik;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the platform android.app.Fragment, so getActivity() returns null once the fragment is
 * detached; both network callbacks in getresult test for that before touching the UI.
 */
public class TestFragment extends Fragment {
    /**
     * Rows handed to TestAdapter when it is built; code here clears and refills this list, calling
     * adapter.notifyDataSetChanged after each change so the list view matches it.
     */
    private List<Test_List> Test_data;
    private TestAdapter adapter;
    /**
     * Name of the private preference file that holds the SOP, ParentID, Check and Selectss values
     * used here.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private TextView status;
    private RelativeLayout status_rev;
    private Button search_bnt;
    private EditText search;
    private AppCompatButton btns;
    private RelativeLayout testmain_rev;
    ProgressBar progressBar;
    /**
     * Children handed to Childapater2; onChildClick reads TB_ID and the names from this list by
     * the clicked position, so positions follow the order in which getchild appended them.
     */
    private List<Mychild> ChildList;
    private RecyclerView recyclerView;
    private RecyclerView chilrecyclerView;
    private Childapater2 childadapter;
    private RelativeLayout re;
    TextView ChName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_test, container, false);

        recyclerView =  rootView.findViewById(R.id.resultRecyclerView);
        chilrecyclerView = rootView.findViewById(R.id.prfile_child_recycler);
        status_rev = rootView.findViewById(R.id.status_rev);
        progressBar= rootView.findViewById(R.id.progressBar1);
        ChName = rootView.findViewById(R.id.ChN);
        status = rootView.findViewById(R.id.status);
        btns = rootView.findViewById(R.id.btnsss);
        testmain_rev = rootView.findViewById(R.id.testmain_rev);


        sharedpreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
       ChildList = new ArrayList<>();
        Test_data = new ArrayList<>();

        // Removes any stored Selectss value each time the view is created; commit writes the
        // change at once.
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove("Selectss");
        editor.commit();
        editor.apply();

        btns.setVisibility(View.GONE);
        // Check defaults to 0 when absent, so only a stored 1 shows the results list; any other
        // value hides the list and shows the button that leads to login.
        int checks = sharedpreferences.getInt("Check",0);
        if (checks!=1){
            btns.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        else {
            btns.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        btns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarts MainActivity with the extra Intent set to login and finishes the host
                // activity, so pressing back does not return here.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("Intent","login");
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        // Children scroll sideways; the decoration gets 2 dp converted to pixels with the edge
        // flag off.
        chilrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        chilrecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), false));

        chilrecyclerView.setItemAnimator(new DefaultItemAnimator());
        childadapter = new Childapater2(chilrecyclerView,getActivity(), ChildList);
        chilrecyclerView.setAdapter(childadapter);

        // Results scroll vertically; the decoration gets 6 dp converted to pixels with the edge
        // flag on.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(6), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TestAdapter(getActivity(), Test_data);
        recyclerView.setAdapter(adapter);

        // Runs after childadapter is attached, because the response calls
        // childadapter.notifyDataSetChanged.
        getchild();

        childadapter.setOnChildClickListener(new Childapater2.OnChildClickListener() {
            @Override
            public void onChildClick(int position, String value) {

                // Reattaches the same adapter and empties Test_data, so rows from the previously
                // shown child disappear before the new request returns.
                recyclerView.setAdapter(null);
                recyclerView.removeAllViewsInLayout();
                recyclerView.swapAdapter(adapter, false);
                Test_data.clear();
                adapter.notifyDataSetChanged();
                // The clicked child's TB_ID becomes the student id sent by getresult.
                String Tb_ids = ChildList.get(position).TB_ID;

                ChName.setText(ChildList.get(position).TB_NAME+" "+ ChildList.get(position).TB_LAST_NAM);
                // A TB_ID of "0" opens the AddParentKidsFragment screen; the method then goes on,
                // and getresult still runs with "0".
                if (Tb_ids.equals("0")){
                    Intent intent = new Intent(getActivity(), AddParentKidsFragment.class);
                    startActivity(intent);
                }

                recyclerView.setAdapter(null);
                recyclerView.removeAllViewsInLayout();
                recyclerView.swapAdapter(adapter, false);
                Test_data.clear();
                adapter.notifyDataSetChanged();
                getresult(Tb_ids);
                childadapter.notifyDataSetChanged();

                childadapter.notifyDataSetChanged();


            }
        });

        search_bnt = rootView.findViewById(R.id.search_bnt);
        search = rootView.findViewById(R.id.search);
                // The search button and the keyboard search action run the same steps: clear the
                // list, request results for the typed text, then hide the keyboard.
                search_bnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.setAdapter(null);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.swapAdapter(adapter, false);
                        Test_data.clear();
                        adapter.notifyDataSetChanged();

                        // The raw search text is used as the student id; getresult URL-encodes it
                        // before building the query.
                        getresult(search.getText().toString());

                        // Hides the keyboard from the search box and keeps the window from
                        // resizing when it opens again.
                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                });

                search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionid, KeyEvent keyEvent) {

                        // Only the search action is consumed. Returning false for any other action
                        // leaves the EditText to handle it normally.
                        if (actionid == EditorInfo.IME_ACTION_SEARCH) {
                        recyclerView.setAdapter(null);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.swapAdapter(adapter, false);
                        Test_data.clear();
                        adapter.notifyDataSetChanged();

                        getresult(search.getText().toString());

                        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(search.getWindowToken(), 0);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        return true;
                    }
                    return false;
                    }});


        // ADJUST_NOTHING stops the layout from resizing or panning when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        return rootView;
    }


    /**
     * Requests test results for one student id under the stored SOP and ParentID, and fills
     * Test_data on success. The list is emptied before sending and again when a success arrives,
     * so each response replaces the shown rows instead of adding to them.
     */
    private void getresult(final String stid) {

        recyclerView.setAdapter(null);
        recyclerView.removeAllViewsInLayout();
        recyclerView.swapAdapter(adapter, false);
        Test_data.clear();
        adapter.notifyDataSetChanged();


        // A missing SOP is concatenated as the text null. A missing ParentID sends an empty
        // TB_PARENTID here, while getchild falls back to -1.
        final String sop = sharedpreferences.getString("SOP", null);
        final String parent = sharedpreferences.getString("ParentID", "");

        // The student id may come from the search box, so it is encoded before going into the query
        String encodedStid;
        try {
            // For the input 12 A the query gets 12+A, because URLEncoder turns spaces into plus
            // signs.
            encodedStid = URLEncoder.encode(stid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedStid = stid;
        }

        // Both date parameters are sent empty, so no date range is applied by the query itself.
        String url = "http://cp.results-portal.example/Service4k.asmx/GET_RESULT?" + "lang=1&sop=" + sop + "&TB_PARENTID=" + parent + "&TB_STUDENTID="+encodedStid+"&START_DATE=&END_DATE=";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Volley can deliver a response after the fragment has detached; without
                        // this check the getActivity() call below would return null.
                        if (getActivity() == null) {
                            return;
                        }
                        // Hides any earlier error message before the new result is applied.
                        status_rev.setVisibility(View.GONE);
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        Log.d("RESULTs", String.valueOf(response));

                        try {
                            JSONObject respObj = response.getJSONObject("result");
                            String  resultStatus = respObj.getString("status");

                            // A status of 1 means a data array follows. Any other value puts the
                            // server's msg text into the status view instead.
                            if (resultStatus.equals("1")) {
                        recyclerView.setAdapter(null);
                        recyclerView.removeAllViewsInLayout();
                        recyclerView.swapAdapter(adapter, false);
                        Test_data.clear();
                        adapter.notifyDataSetChanged();

                                JSONArray jsonArray = respObj.getJSONArray("data");
                                // Each entry must contain all thirteen keys. A missing key throws
                                // JSONException, which ends the loop; rows added before it stay,
                                // and the trace is logged.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String TB_DATE = result.getString("TB_DATE");
                                    String TEST_NAME = result.getString("TEST_NAME");
                                    String TB_VIEWS = result.getString("TB_VIEWS");
                                    String TB_TOTAL = result.getString("TB_TOTAL");
                                    String TB_TOTAL_SCORE = result.getString("TB_TOTAL_SCORE");
                                    String TB_OBTAIN_MARKS = result.getString("TB_OBTAIN_MARKS");
                                    String TB_OBTAIN_CREDIT = result.getString("TB_OBTAIN_CREDIT");
                                    String SCHOOL_LOGO = result.getString("SCHOOL_LOGO");
                                    String BRANCH_NAME = result.getString("BRANCH_NAME");
                                    String TB_REASON = result.getString("TB_REASON");
                                    String POSITION = result.getString("POSITION");
                                    String GRADE = result.getString("GRADE");
                                    String TB_ID = result.getString("TB_ID");

                                    Test_List test_list = new Test_List(TB_DATE, TEST_NAME, TB_VIEWS, TB_TOTAL, TB_TOTAL_SCORE,
                                            TB_OBTAIN_MARKS, TB_OBTAIN_CREDIT, SCHOOL_LOGO, BRANCH_NAME, TB_REASON, POSITION, GRADE, TB_ID);

                                    Test_data.add(test_list);
                                    // Notifies after every row, so rows appear one by one in array
                                    // order.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                status_rev.setVisibility(View.VISIBLE);
                                status.setText(respObj.getString("msg"));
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
                // Branches are tested in order. In Volley NoConnectionError extends NetworkError,
                // so it takes the first branch and shows NetworkError. AuthFailureError shows
                // nothing.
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

        // Adds the request to the queue held by MySingleton; the listeners above run when it
        // completes.
        MySingleton.getInstance(getActivity()).addToRequestQueue(jsonObjectRequest);

    }
    /**
     * Keeps the span count, the pixel spacing and the edge flag passed by onCreateView: 2 dp
     * without edges for the children and 6 dp with edges for the results.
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

    /**
     * Converts dp to whole pixels at the screen density, rounding to the nearest. For example, 6
     * dp at density 2.0 gives 12, and 2 dp at density 1.5 gives 3.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Hides the keyboard through the fragment root view's token, so getView() must be non-null
     * when this is called. It also sets the window to keep the keyboard hidden.
     */
    public void hideSoftKeyboard(View view) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    /**
     * Uses the token of the currently focused view instead; when nothing has focus it does
     * nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

/**
 * Pops the top entry of the activity's platform fragment back stack.
 */
private void onCloseFragment() {
    FragmentManager fm = getActivity().getFragmentManager();
    fm.popBackStack();
}

    /**
     * Loads the parent's children by sending the results query with an empty student id, then
     * appends each returned child to ChildList for the horizontal strip. ChildList is not cleared
     * first, so a second call adds the same children again.
     */
    private void getchild() {
        final String sop = sharedpreferences.getString("SOP", null);
        // ParentID falls back to -1 here, unlike getresult, which sends it empty.
        final String parent = sharedpreferences.getString("ParentID", "-1");

        String url = "http://cp.results-portal.example/Service4k.asmx/GET_RESULT?" + "lang=1&sop=" + sop + "&TB_PARENTID=" + parent + "&TB_STUDENTID=&START_DATE=&END_DATE=";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("sLS", String.valueOf(response));

                        try {
                            JSONObject respObj = response.getJSONObject("result");
                            String  status = respObj.getString("status");

                            // Any status other than 1 shows the No Child Found toast.
                            if (status.equals("1")) {

                                JSONArray jsonArray = respObj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String TB_ID = result.getString("TB_ID");
                                    String TB_NAME = result.getString("TB_NAME");
                                    String TB_LAST_NAME = result.getString("TB_LAST_NAME");
                                    String TB_ROLLNO = result.getString("TB_ROLLNO");
                                    String TB_PHOTO = result.getString("TB_PHOTO");
                                    String TB_REGISTERNO = result.getString("TB_REGISTERNO");
                                    String tb_registerno = result.getString("TB_REGISTERNO");

                                    Mychild CHILD_List = new Mychild(TB_ID, TB_NAME, TB_LAST_NAME, TB_ROLLNO, TB_PHOTO, TB_REGISTERNO, tb_registerno);

                                    ChildList.add(CHILD_List);

                                    // The progress bar is hidden inside the loop. A success with
                                    // an empty data array therefore leaves it visible; on failure,
                                    // onErrorResponse hides it.
                                    progressBar.setVisibility(View.GONE);
                                   childadapter.notifyDataSetChanged();
                                }

                            }
                            else {

                                Toast.makeText(getActivity(), "No Child Found", Toast.LENGTH_LONG).show();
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
                progressBar.setVisibility(View.GONE);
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
}
