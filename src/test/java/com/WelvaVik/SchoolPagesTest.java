package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SchoolPagesTest extends PortalTestBase {

    @Test
    public void schoolPagesShowTheServersTextAndThenTheCachedCopy() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "About Us");
        // Each page's text arrives asynchronously, so the first pass waits on the looper until the
        // server's words appear.
        waitFor(() -> text(main, R.id.storytextx).contains("600 pupils"));
        clickMenu(main, "Our Story");
        waitFor(() -> text(main, R.id.storytext).contains("opened in 1962"));
        clickMenu(main, "Admission");
        waitFor(() -> text(main, R.id.storytext).contains("open until 1 March"));
        clickMenu(main, "How We Serve You");
        waitFor(() -> text(main, R.id.storytexts).contains("homework help"));
        clickMenu(main, "Contact Us");
        waitFor(() -> text(main, R.id.storytext).contains("555 0100"));

        // Setting the JVM-wide proxy port to 1 instead of the portal's port means the app's
        // requests no longer reach the portal, so each page must show text kept from the first
        // pass.
        System.setProperty("http.proxyPort", "1");
        try {
            clickMenu(main, "About Us");
            // No wait here: the kept text has to be on screen by the time clickMenu returns.
            assertTrue(text(main, R.id.storytextx).contains("600 pupils"));
            clickMenu(main, "Our Story");
            assertTrue(text(main, R.id.storytext).contains("opened in 1962"));
            clickMenu(main, "Admission");
            assertTrue(text(main, R.id.storytext).contains("open until 1 March"));
            clickMenu(main, "How We Serve You");
            assertEquals("Serve You", text(main, R.id.titletxt));
            assertTrue(text(main, R.id.storytexts).contains("homework help"));
            // Only this page is checked for the failure toast, and the expected text ends with a
            // space.
            waitFor(() -> "NetworkError ".equals(ShadowToast.getTextOfLatestToast()));
            clickMenu(main, "Contact Us");
            assertTrue(text(main, R.id.storytext).contains("555 0100"));
        } finally {
            // System properties are shared by the whole JVM, so the port is restored even when an
            // assertion fails; otherwise later tests would lose the portal too.
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
    }

    @Test
    public void linksOpenInTheAppAndTheWebsiteInTheBrowser() throws Exception {
        MainActivity main = startApp();
        String[][] links = {{"Facebook", "https://facebook.example/welvavikschool"},
                {"Twitter", "https://twitter.example/welvavikschool"},
                {"Instagram", "https://instagram.example/welvavikschool"}};
        for (String[] link : links) {
            clickMenu(main, link[0]);
            assertEquals(link[0], text(main, R.id.titletxt));
            // These links open inside the app, so the URL is read from the WebView's shadow rather
            // than from a started activity.
            assertEquals(link[1], shadowOf((WebView) main.findViewById(R.id.webView_link)).getLastLoadedUrl());
        }
        clickMenu(main, "Website");
        // The website is the one link that leaves the app, so it shows up as a started view
        // intent.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.school.example/", browser.getDataString());
    }
}
