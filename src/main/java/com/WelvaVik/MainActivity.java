/*
 * Hosts the app's main screen: a toolbar, a navigation drawer filled from a server-supplied menu,
 * and a container whose fragment is swapped as menu entries are tapped. onCreate wires the views,
 * shows the cached menu and refreshes it over Volley, registers the Firebase token, and then picks
 * a starting fragment from an optional intent extra. The private preferences file is the shared
 * state: the login flag "Check" decides which server menu array is used, and the cached menu JSON,
 * user details and queued attendance entries are all kept there. Taps go through a switch on the
 * item's page value to small helpers that close the drawer, set the title and replace the
 * fragment, while logout clears the user keys and restarts the activity.
 */
package com.WelvaVik;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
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
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the host activity and the NavigationView's item listener; the view and preference
 * fields used below are looked up in onCreate, so they stay null until it has run.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Holds the menu array chosen from the last successful GET_SIDEMENU reply; each success
     * overwrites it, and only that reply handler reads it.
     */
    JSONArray arst = null;
    private List<String> strings;
    DrawerLayout drawer;
    private Fragment curretFragment;
    InputMethodManager inputMethodManager;
    ImageView home_bnt;
    int check = 0;
    private LinearLayout singup_nav, singin_nav, logout_nav;
    private TextView titletxt;
    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file; every preference read and write in this class goes
     * through the one handle opened from it in onCreate.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    private RecyclerView MenuRecyclerView;
    /**
     * Backing list shared with the adapter: it is cleared and refilled in place, so each change
     * must be followed by notifyDataSetChanged for the rows on screen to match it.
     */
    private List<Menu_List> Menu_data;
    private Menu_adapter adapter;
    private ImageView Addparent;
    TextView savebnt;
    private ListView slidingListView;
    private View rightMenuView;

    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before anything else because getManuData, called later in onCreate, reads SOP,
        // UserID, Check and MenuData through this handle.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);
        savebnt = findViewById(R.id.savebnt);
        home_bnt = findViewById(R.id.home_bnt);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        TextView txt_version = findViewById(R.id.version_text);
        TextView txt_campus = findViewById(R.id.campus_text);
        titletxt = findViewById(R.id.titletxt);
        Menu_data = new ArrayList<>();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer menu and its adapter must both be set up before getManuData runs, since
        // showStoredMenu detaches and reattaches this adapter on this view.
        MenuRecyclerView = findViewById(R.id.mmRecyclerView);
        MenuRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(MainActivity.this, LinearLayoutManager.VERTICAL, false);
        MenuRecyclerView.setLayoutManager(recyclerViewLayoutManager);
        // dpToPx(6) converts the 6 dp spacing into pixels for the current display before it is
        // passed in.
        MenuRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(6), true));
        MenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new Menu_adapter(MainActivity.this, Menu_data);
        MenuRecyclerView.setAdapter(adapter);

        drawer = findViewById(R.id.drawer_layout);
        // The overridden callbacks only defer to the base class; calling syncState after
        // registering the listener makes the toolbar icon match whether the drawer starts open or
        // closed.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Passing 1 lets the network reply rebuild the visible list; getManuData first shows the
        // cached copy, so the drawer isn't empty while the request is in flight.
        getManuData(1);

        // A missing TB_BRANCH_NAME key yields null, which leaves the campus label empty.
        txt_campus.setText(sharedpreferences.getString("TB_BRANCH_NAME", null));
        try {
            // Reads this package's own versionName, so the label becomes "Version " followed by
            // that name; a failed lookup is only printed and leaves the label as laid out.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txt_version.setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        sendRegistrationToServer();

        // Home is committed first; a recognised "Intent" extra below commits another replacement
        // afterwards, and the later commit is what ends up shown.
        replaceFragment(new HomeFragment());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String key = "Intent";
            if (bundle.containsKey(key)) {
                String value = bundle.getString(key);

                // Only "album", "profile" and "login" are handled; any other value keeps the home
                // fragment. The value must not be null, since a switch on a null String throws
                // NullPointerException.
                switch (value) {

                    case "album":
                        albumclick("Album");
                        break;
                    case "profile":
                        profileclick("My Profile");
                        break;
                    case "login":
                        signin_click("Login");
                        break;
                }
            }
        }

        // Each tap is resolved from the tapped item's page value, and the title text and link
        // passed on come from the same item.
        adapter.setOnItemClickListener(new Menu_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String TB_PAGE = Menu_data.get(position).getTB_PAGE();
                String TB_TEXT = Menu_data.get(position).getTB_MENU();
                String TB_LINK = Menu_data.get(position).getTB_LINK();

                // Page values that match no case do nothing. Every case except "makeattendance"
                // shows the home button and hides the save button; "makeattendance" does the
                // reverse.
                switch (TB_PAGE) {

                    case "home":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        homeclick(TB_TEXT);
                        break;
                    case "test":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        testclick(TB_TEXT);
                        break;
                    case "about":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        aboutclick(TB_TEXT);
                        break;
                    case "album":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        albumclick(TB_TEXT);
                        break;
                    case "contact":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        contctclick(TB_TEXT);
                        break;
                    case "login":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        signin_click(TB_TEXT);
                        break;
                    case "attendance":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        attendance_click(TB_TEXT);
                        break;
                    case "admission":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        admissionclick(TB_TEXT);
                        break;
                    case "story":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        storyclick(TB_TEXT);
                        break;
                    case "serve":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        serveclick();
                        break;
                    case "profile":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        profileclick(TB_TEXT);
                        break;
                    case "facebook":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        webclick(TB_TEXT, TB_LINK);
                        break;
                    case "twetter":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        webclick(TB_TEXT, TB_LINK);
                        break;
                    case "instagram":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        webclick(TB_TEXT, TB_LINK);
                        break;
                    case "web":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        // Only http and https links are handed to an outside browser through
                        // ACTION_VIEW with CATEGORY_BROWSABLE; any other scheme, or a link with
                        // none, is ignored, and unlike the other cases the drawer is not closed
                        // here.
                        Uri webUri = Uri.parse(TB_LINK);
                        String scheme = webUri.getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(webUri);
                            startActivity(intent);
                        }
                        break;
                    case "makeattendance":
                        home_bnt.setVisibility(View.GONE);
                        savebnt.setVisibility(View.VISIBLE);
                        makeattendance(TB_TEXT);
                        break;
                    case "logout":
                        home_bnt.setVisibility(View.VISIBLE);
                        savebnt.setVisibility(View.GONE);
                        // logout_click does not read its View argument, so the value passed here
                        // has no effect on what it does.
                        logout_click(rightMenuView);
                        break;

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before any other handling, whichever of the branches below runs.
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Precedence: an open drawer is closed first; otherwise an entry on the platform fragment
        // back stack is popped; only when neither applies does the default handling run, which
        // usually finishes the activity. The replace helpers in this class commit without
        // addToBackStack, so they add no entries to pop.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (this.getFragmentManager().getBackStackEntryCount() > 0) {
                this.getFragmentManager().popBackStack();
            } else super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action; every other id falls through to the
        // base class.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The chosen id is read but not acted on: any drawer selection just closes the drawer and
        // is reported as handled.
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Same pattern as the other page helpers: close the drawer, put the menu text into the toolbar
     * title (the parameter shadows the field, hence this.titletxt), then swap the container
     * fragment.
     */
    private void profileclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new MyProfileFragment());
    }

    private void attendance_click(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new AttendanceFragment());
    }

    private void webclick(String titletxt, String link) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        // Unlike replaceFragment, this path hands the link to the fragment as the "message_sub"
        // argument and does not hide the keyboard first.
        replaceFragmentWithLink(new WebviewLinks(), link);
    }

    private void admissionclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new AddmisionFragment());
    }

    /**
     * With emty 1 the reply rebuilds the drawer list; with 0 it only refreshes the cached
     * MenuData, as logout does.
     */
    private void getManuData(final int emty) {
        final String Sop = sharedpreferences.getString("SOP", null);
        final String UserID = sharedpreferences.getString("UserID", null);
        // The cached menu is drawn immediately, so a slow or failed request still leaves the last
        // known menu on screen.
        showStoredMenu();
        // SOP and UserID are inserted as stored; a missing key is concatenated as the text "null".
        final String URL = "http://api.portal.example/Service4k.asmx/GET_SIDEMENU?sop=" + Sop + "&lang=1&userid=" + UserID;
        StringRequest strRequest = new StringRequest(URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = null;
                        try {
                            Log.v("TAGMENU", URL);
                            obj = new JSONObject(response);
                            JSONObject sanketsubObject = obj.getJSONObject("result");
                            // Check equal to 1 selects the "after_login" array; any other value,
                            // including the default 0 when the key is absent, selects
                            // "before_login".
                            int dp_Int = sharedpreferences.getInt("Check", 0);
                            if (dp_Int == 1) {
                                arst = sanketsubObject.getJSONArray("after_login");
                            } else {
                                arst = sanketsubObject.getJSONArray("before_login");
                            }
                            // With emty 0 the fetched array is only cached and appears on the next
                            // showStoredMenu call, for example after logout restarts the activity.
                            if (emty == 1) {
                                getJsonmenu(arst);
                            }
                            // Cached as the array's JSON text, which showStoredMenu parses back. A
                            // missing "result" or menu array throws JSONException before this
                            // point, so the previous cache stays in place.
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("MenuData", String.valueOf(arst));
                            editor.commit();
                            editor.apply();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       // On failure the cached menu is redrawn; if nothing was ever stored, the
                       // list stays empty.
                       showStoredMenu();
                    }
                });
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(strRequest);
    }

    private void getJsonmenu(JSONArray load) {
        // Detaching and reattaching the adapter drops views laid out for the old items before the
        // list is cleared and refilled.
        MenuRecyclerView.setAdapter(null);
        MenuRecyclerView.removeAllViewsInLayout();
        MenuRecyclerView.swapAdapter(adapter, false);
        Menu_data.clear();
        adapter.notifyDataSetChanged();
        // Each object needs all five TB_ fields for its row; getString throws on a missing key,
        // and the catch skips only that object, so the rest still load.
        for (int i = 0; i < load.length(); i++) {
            try {
                JSONObject jsonObject = load.getJSONObject(i);
                Menu_List list = new Menu_List(jsonObject.getString("TB_ICON"), jsonObject.getString("TB_TEXT"), jsonObject.getString("TB_VALUE"), jsonObject.getString("TB_TYPE"), jsonObject.getString("TB_LINK"));
                Menu_data.add(list);
                adapter.notifyDataSetChanged();
                // Only while logged out (Check 0) is an item whose TB_INNER_PAGE_DESC is
                // "register" used to store its TB_INNER_PAGE_VALUE; if several match, the last one
                // wins. A missing TB_INNER_PAGE_DESC throws after the row was already added, so
                // that row still shows.
                int dp_Int = sharedpreferences.getInt("Check", 0);
                if (dp_Int == 0) {
                    String string = jsonObject.getString("TB_INNER_PAGE_DESC");
                    if (string.equals("register")) {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("TB_INNER_PAGE_VALUE", jsonObject.getString("TB_INNER_PAGE_VALUE"));
                        editor.commit();
                        editor.apply();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills slidingListView with one plain text row per string in the right_menu array resource;
     * slidingListView must be assigned before this is called.
     */
    private void setMenuListViewAdapter() {
        strings = Arrays.asList(getResources().getStringArray(R.array.right_menu));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, strings);
        slidingListView.setAdapter(arrayAdapter);
    }

    public void homeclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new HomeFragment());

    }

    /**
     * Reached only from the "makeattendance" menu case, which has already swapped the home button
     * for the save button.
     */
    private void makeattendance(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new MakeAttendanceFragment());
    }

    private void replaceFragmentWithLink(Fragment fragment, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("message_sub", link);
        fragment.setArguments(bundle);
        // Uses the same "fragment" tag and fade transition as replaceFragment, so the container's
        // current fragment is replaced rather than stacked.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    /**
     * Hides the keyboard for the focused view and then sets the window's soft input mode to
     * hidden, so the new fragment does not open with the keyboard showing.
     */
    private void replaceFragment(Fragment fragment) {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // commit() only schedules the transaction, so the swap happens on a later main-thread
        // pass, not before this method returns. The platform fragment manager is used, so
        // fragments passed in must be android.app.Fragment subclasses.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public void storyclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new StoryFragment());
    }

    /**
     * Unlike the other helpers, the title here comes from the serve_you string resource rather
     * than from the tapped menu text.
     */
    public void serveclick() {
        drawer.closeDrawers();
        titletxt.setText(R.string.serve_you);
        replaceFragment(new ServeFragment());

    }

    public void aboutclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new AboutFragment());
    }

    public void testclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new TestFragment());
    }

    public void contctclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new ContectFragment());
    }

    /**
     * Takes a View it never reads, the form a layout onClick handler needs; the title comes from
     * the sign_up resource.
     */
    public void signup_click(View view) {
        drawer.closeDrawers();
        titletxt.setText(R.string.sign_up);
        replaceFragment(new Signup_Fragment());
    }

    public void signin_click(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new Sigin_Fragment());
    }

    /**
     * Clears the login state: Check goes back to 0 and the stored user details, including UserID,
     * are removed before the menu is fetched again.
     */
    public void logout_click(View view) {
        SharedPreferences.Editor editor1 = sharedpreferences.edit();
        editor1.putInt("Check", 0);
        editor1.remove("ParentID");
        editor1.remove("FullName");
        editor1.remove("Email");
        editor1.remove("Mobile");
        editor1.remove("Gender");
        editor1.remove("Dob");
        editor1.remove("Photo");
        editor1.remove("UserID");
        editor1.remove("UserID");
        editor1.commit();
        editor1.apply();
        // With Check now 0 and UserID removed, this asks for the logged-out menu with userid sent
        // as "null", and the 0 argument makes it only update the cache. It completes
        // asynchronously while the activity restarts, so the new instance may first show the older
        // cached menu.
        getManuData(0);
        // A fresh MainActivity is started and this one finished, so onCreate runs again and reads
        // the cleared preferences.
        startActivity(new Intent(MainActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Only changes the title; no fragment is swapped.
     */
    public void addparent(View view) {
        titletxt.setText("Add Students");
    }

    public void menugo(View view) {
        drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Finishing after starting SplashScreen keeps Back from returning to this instance.
     */
    public void gosplash(View view) {
        startActivity(new Intent(MainActivity.this, SplashScreen.class));
        finish();
    }

    /**
     * Scales by the display density and rounds to the nearest pixel: with density 2.0, 6 dp
     * becomes 12 px; with 1.5 it becomes 9 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Stores the column count, pixel spacing and edge flag it is built with; it overrides no
     * ItemDecoration method, so the base class's zero offsets apply to each item.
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

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Rebuilds the drawer list from the MenuData cache alone, without any network call. Because
     * the list is cleared before parsing, an absent key or text that isn't a JSON array leaves it
     * empty.
     */
    public void showStoredMenu() {
        MenuRecyclerView.setAdapter(null);
        MenuRecyclerView.removeAllViewsInLayout();
        MenuRecyclerView.swapAdapter(adapter, false);
        Menu_data.clear();
        adapter.notifyDataSetChanged();
        try {
            if (sharedpreferences.contains("MenuData")) {
                String Load = sharedpreferences.getString("MenuData", null);
                JSONArray jsonArray = new JSONArray(Load);
                getJsonmenu(jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog's first field (old) is sent as the email and the second (nnew) as the mobile
     * number; Cancel only dismisses. Nothing is checked for emptiness before the request is sent.
     */
    public void clickonforgot(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        View promptView = layoutInflaterAndroid.inflate(R.layout.custom_dialog, null);
        builder.setView(promptView);
        final EditText old = promptView.findViewById(R.id.old);
        final EditText nnew = promptView.findViewById(R.id.nnew);
        builder.setTitle("FORGOT PASSWORD");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getset(old.getText().toString(), nnew.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void getset(String email, String mobile) {
        String Sop = sharedpreferences.getString("SOP", null);
        // Both entered values are percent-encoded with Uri.encode before going into the query
        // string, while SOP is inserted as stored.
        String url = "http://api.portal.example/Service4k.asmx/GET_FORGOT?sop=" + Sop + "&TB_EMAIL=" + Uri.encode(email) + "&TB_MOBILE=" + Uri.encode(mobile);
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject sanketsubObject;
                        try {
                            sanketsubObject = response.getJSONObject("result");
                            String status = sanketsubObject.getString("status");
                            String msg = sanketsubObject.getString("msg");
                            // Status is compared as the string "1". On success the first data
                            // entry is read but nothing is shown; any other status shows the
                            // server's msg as a toast. Missing keys or an empty data array throw
                            // JSONException, which is only printed.
                            if (status.equals("1")) {
                                JSONArray data = sanketsubObject.getJSONArray("data");
                                JSONObject jsonObject = data.getJSONObject(0);
                            } else {
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;
                        // Error types are checked in this order, each with its own toast, while
                        // auth failures and timeouts pass without any message.
                        if (error instanceof NetworkError) {
                            Toast.makeText(MainActivity.this, "NetworkError ", Toast.LENGTH_LONG).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(MainActivity.this, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof ParseError) {
                            Toast.makeText(MainActivity.this, "PARSE ERROR", Toast.LENGTH_LONG).show();
                        } else if (error instanceof NoConnectionError) {
                            Toast.makeText(MainActivity.this, "NO CONNECTION", Toast.LENGTH_LONG).show();
                        } else if (error instanceof TimeoutError) {
                        }
                    }
                }
        );
        MySingleton.getInstance(MainActivity.this).addToRequestQueue(jsonobj);
    }

    private void sendRegistrationToServer() {
        // The instance-id task completes asynchronously; a failed task ends without retry or
        // message, and a successful one sends its token to GET_UDID with DEVICE=Android.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        String newToken = task.getResult().getToken();
                        Log.v("TAG", newToken);
                        String Sop = sharedpreferences.getString("SOP", null);
                        String URL = "http://api.portal.example/Service4k.asmx/GET_UDID?sop=" + Sop + "&UDID=" + newToken + "&DEVICE=Android";
                        StringRequest strRequest = new StringRequest(URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        JSONObject obj = null;
                                        try {
                                            // The reply is only parsed as far as its "result"
                                            // object and nothing is kept; request errors are
                                            // ignored.
                                            obj = new JSONObject(response);
                                            JSONObject sanketsubObject = obj.getJSONObject("result");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                    }
                                });
                        MySingleton.getInstance(MainActivity.this).addToRequestQueue(strRequest);
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void albumclick(String titletxt) {
        drawer.closeDrawers();
        this.titletxt.setText(titletxt);
        replaceFragment(new AlbumFragment());
    }

    // Sends every stored attendance entry to the server and removes it from the preferences; one that fails to go is stored again.
    public void setclickadapter(View view) {
        // Defaults to -1 when no entries were ever queued, which, like 0, skips the loop.
        int size = sharedpreferences.getInt("SIZE", -1);
        for (int i = 0; i < size; i++) {
            String attsize = String.valueOf(i);
            // Per-entry keys end in the index, so entry 2 reads ID2, TB_ATTND_ID2 and
            // Attend_Type2; the SOP, user, date, time, class and course values are shared by every
            // entry and read again on each pass.
            final String student_id = sharedpreferences.getString("ID" + attsize, null);
            String TB_ATTND_ID = sharedpreferences.getString("TB_ATTND_ID" + attsize, null);
            String Attend_Type = sharedpreferences.getString("Attend_Type" + attsize, null);
            Log.d("DATAFLOW", student_id + " " + TB_ATTND_ID + " " + Attend_Type);
            final String Sop = sharedpreferences.getString("SOP", null);
            final String USERID = sharedpreferences.getString("UserID", null);
            final String Att_Date = sharedpreferences.getString("Att_Date", null);
            final String Time = sharedpreferences.getString("Time", null);
            final String ClassID = sharedpreferences.getString("ClassID", null);
            final String CourseID = sharedpreferences.getString("CourseID", null);

            Log.d("TESTA", String.valueOf(Att_Date));
            // Sent as a GET with every value percent-encoded into the query string.
            String url = "http://api.portal.example/Service4k.asmx/POST_ATTENDANCE?sop=" + Uri.encode(Sop) + "&USERID=" + Uri.encode(USERID) + "&STUDENT_ID=" + Uri.encode(student_id) + "&TB_ATTND_ID=" + Uri.encode(TB_ATTND_ID) + "&TB_ATTND_TYPE=" + Uri.encode(Attend_Type) + "&classid=" + Uri.encode(ClassID) + "&courseid=" + Uri.encode(CourseID) + "&attend_date=" + Uri.encode(Att_Date) + "&times=" + Uri.encode(Time);
            JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            JSONObject sanketsubObject;
                            try {
                                sanketsubObject = response.getJSONObject("result");
                                String status = sanketsubObject.getString("status");
                                String msg = sanketsubObject.getString("msg");
                                // A reply whose status is not "1" shows msg but does not put the
                                // entry back; only request-level errors re-store it.
                                if (status.equals("1")) {
                                    Log.d("TESTA", attsize + ":" + response);
                                } else {
                                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NetworkResponse networkResponse = error.networkResponse;
                            // Not sent: the entry goes back into the preferences for the next Save
                            int size = sharedpreferences.getInt("SIZE", 0);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("ID" + size, student_id);
                            editor.putString("TB_ATTND_ID" + size, TB_ATTND_ID);
                            editor.putString("Attend_Type" + size, Attend_Type);
                            editor.putInt("SIZE", size + 1);
                            editor.commit();
                            if (error instanceof NetworkError) {
                                Toast.makeText(MainActivity.this, "NetworkError ", Toast.LENGTH_LONG).show();
                            } else if (error instanceof ServerError) {
                                Toast.makeText(MainActivity.this, "ServerError" + error.toString(), Toast.LENGTH_LONG).show();
                            } else if (error instanceof AuthFailureError) {
                            } else if (error instanceof ParseError) {
                                Toast.makeText(MainActivity.this, "PARSE ERROR", Toast.LENGTH_LONG).show();
                            } else if (error instanceof NoConnectionError) {
                            } else if (error instanceof TimeoutError) {
                                Toast.makeText(MainActivity.this, "TIME OUT", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
            );
            MySingleton.getInstance(MainActivity.this).addToRequestQueue(jsonobj);
            // Each entry is removed as soon as its request is queued, without waiting for the
            // reply; the error path above is what brings a failed one back.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.remove("ID" + attsize);
            editor.remove("TB_ATTND_ID" + attsize);
            editor.remove("Attend_Type" + attsize);
            editor.commit();
        }
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // SIZE is reset only after every request has been queued; together with the removals
        // above, the stored queue stays empty until an error callback adds to it.
        editor.putInt("SIZE", 0);
        editor.commit();
    }
}
