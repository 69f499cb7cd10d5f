/*
 * Tests of the parent's Test Results page. Choosing a child loads that child's tests, and the
 * search box looks up results by student id. A child with no tests or an unknown id shows a status
 * text instead of rows. row() joins a result row's five fields with '|' so a whole row is checked
 * in one assert. Other tests check the page's end of loading when requests fail, and the shared
 * logged-out check.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResultsTest extends PortalTestBase {

    /** The test name, marks, position and grade a result row shows. */
    static String row(RecyclerView list, int position) {
        // Scrolling and idling bind the row before its views are read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder shown = new StringBuilder();
        // For the first row the string reads "Unit Test 1|42|50|2|A|": name, marks obtained,
        // total, position and grade, each followed by '|'.
        for (int id : new int[]{R.id.testname, R.id.OBTAIN, R.id.total, R.id.Pos_text, R.id.grade_text}) {
            shown.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void parentSeesAChildsTestsAndSearchesByStudentId() throws Exception {
        MainActivity main = login("parent@school.example", "parent123");
        clickMenu(main, "Test Results");
        RecyclerView kids = main.findViewById(R.id.prfile_child_recycler);
        waitFor(() -> kids.getAdapter().getItemCount() == 3);
        clickItem(kids, R.id.name_child, "Mia");
        assertEquals("Mia Berg", text(main, R.id.ChN));
        RecyclerView tests = main.findViewById(R.id.resultRecyclerView);
        waitFor(() -> tests.getAdapter().getItemCount() == 2);
        assertEquals("Unit Test 1|42|50|2|A|", row(tests, 0));
        assertEquals("Mid-term English|71|100|2|B|", row(tests, 1));

        clickItem(kids, R.id.name_child, "Noah");
        View none = main.findViewById(R.id.status_rev);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No test results yet", text(main, R.id.status));
        // The earlier child's rows are cleared, not just hidden behind the status text.
        assertEquals(0, tests.getAdapter().getItemCount());

        // Searching student id 203 shows that student's results even though the selected child had
        // none.
        type(main, R.id.search, "203");
        main.findViewById(R.id.search_bnt).performClick();
        waitFor(() -> tests.getAdapter().getItemCount() == 2);
        // Results arriving hide the status block again.
        assertEquals(View.GONE, none.getVisibility());
        assertEquals("Unit Test 1|30|50|3|C|", row(tests, 0));
        assertEquals("Mid-term English|88|100|1|A|", row(tests, 1));

        type(main, R.id.search, "999");
        main.findViewById(R.id.search_bnt).performClick();
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        // An id with no student gives its own message, different from a child with no results.
        assertEquals("Student not found", text(main, R.id.status));

        // Results that come after the parent has left the page change nothing.
        tapChildThenGoHome(main, kids, "Mia", "GET_RESULT");
    }

    @Test
    public void serverFailureEndsTheWaitForTheChildren() throws Exception {
        MainActivity main = login("parent@school.example", "parent123");
        // Port 1 makes the request for the children fail; the finally block restores the portal's
        // port.
        System.setProperty("http.proxyPort", "1");
        try {
            clickMenu(main, "Test Results");
            // On failure the progress bar still ends up GONE, and the error comes as a toast with
            // a trailing space.
            waitFor(() -> main.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
            assertEquals("NetworkError ", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
    }

    @Test
    public void loggedOutPageOffersTheLoginPage() throws Exception {
        loggedOutPageOffersTheLoginPage("Test Results", R.id.resultRecyclerView, R.id.btnsss);
    }
}
