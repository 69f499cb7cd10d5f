/*
 * Robolectric tests of the parent's Attendance page. Each test logs in through the login page and
 * opens the page from the side menu. It then polls until the portal's replies have filled the
 * lists before checking them. One test reads a child's totals and a single day row. One takes the
 * add-child form through an empty field, an unmatched student and an accepted one, checking the
 * exact request sent. The last runs the shared logged-out check with this page's list and button.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AttendanceTest extends PortalTestBase {

    @Test
    public void parentSeesAChildsTotalsAndDays() throws Exception {
        MainActivity main = login("parent@school.example", "parent123");
        clickMenu(main, "Attendance");
        RecyclerView kids = main.findViewById(R.id.prfile_recycler);
        // The child list fills from a server reply after the page opens, so its count is polled
        // rather than read at once.
        waitFor(() -> kids.getAdapter().getItemCount() == 3);
        clickItem(kids, R.id.name_child, "Mia");
        RecyclerView days = main.findViewById(R.id.attendance_recycler);
        waitFor(() -> days.getAdapter().getItemCount() == 5);
        assertEquals("Grade 4 A", text(main, R.id.namechd));
        assertEquals("3", text(main, R.id.presents));
        assertEquals("2", text(main, R.id.absents));
        // Position 2 may not have a view holder yet; scrolling and then idling the main looper
        // lets the RecyclerView bind it, so findViewHolderForAdapterPosition returns a row.
        days.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View day = days.findViewHolderForAdapterPosition(2).itemView;
        // Day number, month and mark type sit in three separate views; joined with spaces they
        // read as one string, here a day marked Absent.
        assertEquals("09 Dec Absent", ((TextView) day.findViewById(R.id.dates)).getText() + " "
                + ((TextView) day.findViewById(R.id.months)).getText() + " " + ((TextView) day.findViewById(R.id.type_att)).getText());
    }

    @Test
    public void addChildRefusesEmptyAndUnknownThenLinksTheChild() throws Exception {
        MainActivity main = login("parent2@school.example", "parent456");
        clickMenu(main, "Attendance");
        RecyclerView kids = main.findViewById(R.id.prfile_recycler);
        clickItem(kids, R.id.name_child, "Ella");
        // A child with no records shows a status text instead of day rows, so the wait is on that
        // view becoming visible.
        waitFor(() -> main.findViewById(R.id.statss).getVisibility() == View.VISIBLE);
        assertEquals("No attendance yet", text(main, R.id.statss));

        clickItem(kids, R.id.name_child, "Add child");
        AddParentKidsFragment add = follow(main, AddParentKidsFragment.class);
        Spinner branch = add.findViewById(R.id.simple);
        assertEquals("Riverside Campus", branch.getItemAtPosition(1));
        branch.setSelection(1);
        type(add, R.id.Roll_no, "2");
        add.findViewById(R.id.savess_bnt).performClick();
        // With the register number still empty, the form refuses before any request: a toast, and
        // no ADD_PARENT_KIDS call reaches the portal.
        assertEquals("Field is Empty", ShadowToast.getTextOfLatestToast());
        assertEquals(0, portal.calls("ADD_PARENT_KIDS").size());
        type(add, R.id.Reg_no, "R-1002");
        add.findViewById(R.id.savess_bnt).performClick();
        // This pair matches no student, so the server's message arrives as a toast and the form
        // stays open for another try.
        waitFor(() -> "No student has this roll number and register number in this branch".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        type(add, R.id.Reg_no, "R-2002");
        add.findViewById(R.id.savess_bnt).performClick();
        waitFor(add::isFinishing);
        assertEquals("Sara has been added", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> calls = portal.calls("ADD_PARENT_KIDS");
        // The last request carries the typed roll and register numbers together with the school
        // code and the parent, school and branch ids the app holds for this login and the chosen
        // branch.
        assertEquals(Map.of("sop", "WV100", "TB_ROLLNO", "2", "TB_REGISTERNO", "R-2002", "TB_PARENTID", "503", "TB_SCHOOLID", "7", "TB_BRANCHID", "12"),
                calls.get(calls.size() - 1));

        clickMenu(main, "Attendance");
        RecyclerView again = main.findViewById(R.id.prfile_recycler);
        // Opening the page again reloads the children, now four with the newly linked one.
        waitFor(() -> again.getAdapter().getItemCount() == 4);
        clickItem(again, R.id.name_child, "Sara");
        waitFor(() -> text(main, R.id.presents).equals("1"));
        clickMenu(main, "Test Results");
        // The Test Results child list also shows the new child; clickItem throws an AssertionError
        // if no row shows that name.
        clickItem(main.findViewById(R.id.prfile_child_recycler), R.id.name_child, "Sara");
    }

    @Test
    public void loggedOutPageOffersTheLoginPage() throws Exception {
        loggedOutPageOffersTheLoginPage("Attendance", R.id.prfile_recycler, R.id.btns);
    }
}
