/*
 * Tests of the notice screens: the home list with its pull-to-refresh, server message and cached
 * fallback; the notice page with its text and attachment gallery; the news alert activity; and the
 * document viewer, which also reports a view. A PDF attachment is loaded through VIEWER with its
 * address encoded by Uri.encode, while an image address, or one sent with no EX extra, is loaded
 * as it is. pull() performs the drag and the spinner's animation end, and page() reads the HTML a
 * WebView was given as data.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticesTest extends PortalTestBase {
    static final String VIEWER = "http://docs.google.com/gview?embedded=true&url=";
    static final String PDF = "http://img.portal.example/files/concert-programme.pdf";

    /**
     * Pulls the list down with the finger. The spinner then calls the refresh listener when its
     * animation ends, which the device reports from drawing and Robolectric doesn't: report it here.
     */
    static void pull(MainActivity main) throws Exception {
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
        // Every event shares one timestamp; only the coordinates matter for the drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // Moves from y 20 to 780 in 40-pixel steps, twenty events, a drag long enough that the
        // layout reports refreshing afterwards.
        for (int y = 20; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
        assertTrue(layout.isRefreshing());
        // Lets the spinner's animation run for a second of main-looper time before its end is
        // reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // onAnimationEnd is not public on View, so reflection calls it on the layout's child at
        // index 1, the view whose animation end triggers the refresh listener.
        end.invoke(layout.getChildAt(1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String page(WebView view) {
        // A notice body is loaded as HTML data rather than from a URL, so the shadow's last
        // loadDataWithBaseURL call holds its text.
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void homeListsTheNoticesAndRefreshesOnPull() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // The count is taken before the pull so the wait proves a new GET_NOTIFICATION request,
        // not the one made at start-up.
        int calls = portal.calls("GET_NOTIFICATION").size();
        pull(main);
        waitFor(() -> portal.calls("GET_NOTIFICATION").size() > calls && list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void homeShowsTheServersMessageAndFallsBackToTheCache() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        SwipeRefreshLayout layout = main.findViewById(R.id.swipeRefreshLayout);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // commit() writes SOP at once, so the next refresh sends the unknown code and the server
        // answers with a message.
        prefs().edit().putString("SOP", "XX999").commit();
        pull(main);
        waitFor(() -> main.findViewById(R.id.sta_rev).getVisibility() == View.VISIBLE);
        assertEquals("Unknown school code", text(main, R.id.stat));
        assertTrue(main.findViewById(R.id.stat).isShown());
        // The server's message replaces the list, leaving the adapter empty.
        assertEquals(0, list.getAdapter().getItemCount());

        prefs().edit().putString("SOP", "WV100").commit();
        System.setProperty("http.proxyPort", "1");
        try {
            pull(main);
            waitFor(() -> !layout.isRefreshing());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
        // With the right code back but the request failing, the refresh ends and the list shows
        // three notices again from the cache.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void aNoticeShowsItsTextAndOpensItsAttachments() throws Exception {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.itemsRecyclerView);
        clickItem(list, R.id.head, "Winter concert");
        Notification_view notice = follow(main, Notification_view.class);
        RecyclerView gallery = notice.findViewById(R.id.galerys);
        waitFor(() -> gallery.getAdapter().getItemCount() == 2);
        assertEquals("Winter concert", text(notice, R.id.titlenty));
        assertTrue(page(notice.findViewById(R.id.webViews)).contains("All parents are welcome"));

        // Position 0 is the image, loaded directly; position 1 is the PDF, loaded through the
        // viewer.
        clickAt(gallery, 0);
        ViewDetalNotification photo = follow(notice, ViewDetalNotification.class);
        assertEquals("http://img.portal.example/images/concert.jpg", shadowOf((WebView) photo.findViewById(R.id.webView_link)).getLastLoadedUrl());
        clickAt(gallery, 1);
        ViewDetalNotification pdf = follow(notice, ViewDetalNotification.class);
        assertEquals(VIEWER + Uri.encode(PDF), shadowOf((WebView) pdf.findViewById(R.id.webView_link)).getLastLoadedUrl());
        assertEquals("Winter concert", text(pdf, R.id.titlen));

        // An album entry shows its name in Name_A and opens Album_View, whose photo list then
        // fills from the server.
        clickItem(list, R.id.Name_A, "Sports Day 2026");
        Album_View album = follow(main, Album_View.class);
        RecyclerView photos = album.findViewById(R.id.viewRecyclerView);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
    }

    @Test
    public void newsAlertShowsTheNewestNotice() throws Exception {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), News_Alert.class).putExtra("title", "Winter concert");
        // The alert activity is built directly from an intent carrying the notice title; its
        // gallery and body are checked like the notice page's.
        News_Alert alert = Robolectric.buildActivity(News_Alert.class, intent).setup().get();
        RecyclerView gallery = alert.findViewById(R.id.gale);
        waitFor(() -> gallery.getAdapter().getItemCount() == 2);
        assertEquals("Winter concert", text(alert, R.id.titlentys));
        assertTrue(page(alert.findViewById(R.id.webViewss)).contains("All parents are welcome"));
        clickAt(gallery, 1);
        ViewDetalNotification pdf = follow(alert, ViewDetalNotification.class);
        assertEquals(VIEWER + Uri.encode(PDF), shadowOf((WebView) pdf.findViewById(R.id.webView_link)).getLastLoadedUrl());
    }

    @Test
    public void webviewShowsTheDocumentAndCountsTheView() throws Exception {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview.class)
                .putExtra("URL", PDF).putExtra("EX", ".pdf").putExtra("ID", "71");
        Webview doc = Robolectric.buildActivity(Webview.class, intent).setup().get();
        assertEquals(VIEWER + Uri.encode(PDF), shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl());
        waitFor(() -> !portal.calls("SAVE_VIEW").isEmpty());
        assertEquals("71", portal.calls("SAVE_VIEW").get(0).get("ID"));

        String photo = "http://img.portal.example/images/concert.jpg";
        // The same intent is reused with a JPEG address, and then with the EX extra removed; in
        // both cases the address loads unchanged.
        intent.putExtra("URL", photo).putExtra("EX", ".jpg");
        doc = Robolectric.buildActivity(Webview.class, intent).setup().get();
        assertEquals(photo, shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl());
        intent.removeExtra("EX");
        doc = Robolectric.buildActivity(Webview.class, intent).setup().get();
        assertEquals(photo, shadowOf((WebView) doc.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
