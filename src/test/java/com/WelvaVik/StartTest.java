package com.WelvaVik;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;

public class StartTest extends PortalTestBase {

    @Test
    public void launcherStoresTheSchoolAndOpensTheHomePage() throws Exception {
        MainActivity main = startApp();
        assertEquals("WV100", prefs().getString("SOP", null));
        assertEquals("7", prefs().getString("Schoolid", null));
        assertEquals("Welva Vik School", prefs().getString("TB_SCHOOL_NAME", null));
        // Branch holds the whole branch list as JSON text; index 1 is its second entry.
        assertEquals("Riverside Campus", new JSONArray(prefs().getString("Branch", null)).getJSONObject(1).getString("TB_BRANCH_NAME"));
        assertEquals("Main Campus", text(main, R.id.campus_text));
        assertEquals("Version 1.0", text(main, R.id.version_text));
        assertEquals(12, ((RecyclerView) main.findViewById(R.id.mmRecyclerView)).getAdapter().getItemCount());
        RecyclerView notices = main.findViewById(R.id.itemsRecyclerView);
        // The menu count is asserted at once, but the notices arrive later, so only they are
        // waited for.
        waitFor(() -> notices.getAdapter().getItemCount() == 3);
    }

    @Test
    public void sideMenuComesFromTheCacheWhenTheServerFails() throws Exception {
        // This start, with the portal reachable, is what leaves the menu stored for the failing
        // start below.
        startApp();
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity main = startApp();
            assertEquals(12, ((RecyclerView) main.findViewById(R.id.mmRecyclerView)).getAdapter().getItemCount());
        } finally {
            // The proxy port is JVM-wide, so it is put back even on failure.
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
    }
}
