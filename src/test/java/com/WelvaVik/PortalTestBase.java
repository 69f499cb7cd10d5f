package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import portal.AndroidHost;
import portal.PortalStub;

/** Runs each test against the portal stand-in, on a host that does the device's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestBase {
    static PortalStub portal;

    @Before
    public void startPortal() throws Exception {
        portal = AndroidHost.startPortal();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Before
    public void installProviders() throws Exception {
        AndroidHost.installProviders(RuntimeEnvironment.getApplication());
    }

    @Before
    @After
    public void newRequestQueue() throws Exception {
        // One RequestQueue per application, as on a device: each test has an application of its own.
        Field instance = MySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        AndroidHost.waitFor(condition);
    }

    /** Starts the app from its launcher, as Android does, and returns the MainActivity it opens. */
    static MainActivity startApp() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.WelvaVik");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        waitFor(splash::isFinishing);
        return follow(splash, MainActivity.class);
    }

    /** Starts the activity that the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        RecyclerView menu = activity.findViewById(R.id.mmRecyclerView);
        if (menu != null) {
            waitFor(() -> menu.getAdapter().getItemCount() > 0);
        }
        return activity;
    }

    /** Taps the side-menu entry showing the given text. */
    static void clickMenu(MainActivity main, String text) throws Exception {
        clickItem(main.findViewById(R.id.mmRecyclerView), R.id.text_menu, text);
    }

    /** Taps the item of a list whose view of the given id shows the text. */
    static void clickItem(RecyclerView list, int id, String text) throws Exception {
        itemShowing(list, id, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item of a list whose view of the given id shows the text. */
    static View itemShowing(RecyclerView list, int id, String text) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            if (text.contentEquals(((TextView) item.findViewById(id)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** Taps a child and goes Home before the page has the reply that the tap asked for; waits for that reply. */
    static void tapChildThenGoHome(MainActivity main, RecyclerView children, String child, String method) throws Exception {
        View home = itemShowing(main.findViewById(R.id.mmRecyclerView), R.id.text_menu, "Home");
        View tapped = itemShowing(children, R.id.name_child, child);
        AtomicInteger replies = new AtomicInteger();
        MySingleton.getInstance(main).getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains(method)) {
                replies.incrementAndGet();
            }
        });
        tapped.performClick();
        home.performClick();
        waitFor(() -> replies.get() == 1);
        assertEquals("Home", text(main, R.id.titletxt));
    }

    /** Taps the item at the given position of a list. */
    static void clickAt(RecyclerView list, int position) throws Exception {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login page and returns the MainActivity the app opens then. */
    static MainActivity login(String email, String password) throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Login");
        type(main, R.id.input_email, email);
        type(main, R.id.input_password, password);
        main.findViewById(R.id.btn_login).performClick();
        waitFor(main::isFinishing);
        return follow(main, MainActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** Logged out while the server fails (the side menu stays the cached after-login one), a page's button opens the login page. */
    static void loggedOutPageOffersTheLoginPage(String page, int list, int button) throws Exception {
        MainActivity main = login("parent@school.example", "parent123");
        System.setProperty("http.proxyPort", "1");
        try {
            clickMenu(main, "Logout");
            MainActivity out = follow(main, MainActivity.class);
            clickMenu(out, page);
            assertEquals(View.GONE, out.findViewById(list).getVisibility());
            out.findViewById(button).performClick();
            MainActivity login = follow(out, MainActivity.class);
            assertEquals("Login", text(login, R.id.titletxt));
            assertNotNull(login.findViewById(R.id.btn_login));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
    }
}
