/*
 * Tests of the teacher's Make Attendance page, where choosing a date and a class loads the
 * students and each row takes a mark. A tap that changes a student's existing mark is posted at
 * once. Taps on students with no mark yet are queued in the shared preferences, which record the
 * queue length under SIZE, and are posted on Save. The tests cover both paths, a queue that
 * survives a failed save, and the page's state when no classes load. student() and pickDate()
 * drive the list and the date dialog, and posted() turns POST_ATTENDANCE requests into comparable
 * strings.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MakeAttendanceTest extends PortalTestBase {
    /**
     * The class row's label, class name and subject on two lines; clickItem must match it whole.
     */
    static final String CLASS = "Grade 4 A\nMathematics";

    /** The row of the student with the given name. */
    static View student(RecyclerView list, String name) {
        // Walks every adapter position, scrolling and idling first so each holder exists; if no
        // row carries the name it throws an AssertionError rather than returning null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) row.findViewById(R.id.chld_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no student " + name);
    }

    /** Picks a day in the date dialog and confirms it; returns the latest day the picker allows. */
    static LocalDate pickDate(MainActivity main, int year, int month, int day) {
        main.findViewById(R.id.date_edt).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        DatePicker picker = dialog.findViewById(R.id.datepicker);
        // DatePicker counts months from 0, so month 12 is passed as 11.
        picker.updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's maximum is epoch milliseconds; converting it in the system zone gives the
        // last day it allows, which the first test expects to be today.
        return Instant.ofEpochMilli(picker.getMaxDate()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static Set<String> posted(List<Map<String, String>> calls) {
        // Each request becomes one space-joined string of seven fields, and the Set drops order,
        // so marks sent in any order compare equal. For example "201 P 902 8/12/2026 AM 31 102" is
        // student 201 marked P over existing mark 902. A new mark sends an empty TB_ATTND_ID,
        // which shows as two spaces in a row.
        return calls.stream().map(q -> q.get("STUDENT_ID") + " " + q.get("TB_ATTND_TYPE") + " " + q.get("TB_ATTND_ID") + " "
                + q.get("attend_date") + " " + q.get("times") + " " + q.get("classid") + " " + q.get("USERID")).collect(Collectors.toSet());
    }

    @Test
    public void teacherMarksAClassAndSavesTheQueue() throws Exception {
        MainActivity main = login("teacher@school.example", "teacher123");
        clickMenu(main, "Make Attendance");
        // The Save button is visible on this page for a teacher login.
        assertEquals(View.VISIBLE, main.findViewById(R.id.savebnt).getVisibility());
        RecyclerView classes = main.findViewById(R.id.class_recycler);
        waitFor(() -> classes.getAdapter().getItemCount() == 2);
        // The field starts at today padded as dd/MM/yyyy, while a picked date is written unpadded,
        // as 8/12/2026 below.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), text(main, R.id.date_edt));
        assertEquals(LocalDate.now(), pickDate(main, 2026, 12, 8));
        // Confirming a date before any class is chosen only warns with a toast; the date text
        // still changes.
        assertEquals("Make Sure You Select Class", ShadowToast.getTextOfLatestToast());
        assertEquals("8/12/2026", text(main, R.id.date_edt));

        clickItem(classes, R.id.class_name, CLASS);
        RecyclerView students = main.findViewById(R.id.attend_recycler);
        waitFor(() -> students.getAdapter().getItemCount() == 3);
        // The first class load asks for the morning, TIMES=AM.
        assertEquals("AM", portal.calls("MAKE_ATTENDANCE").get(0).get("TIMES"));
        // Mia was late that morning (mark 902): a changed mark is sent at once.
        student(students, "Mia").findViewById(R.id.present).performClick();
        waitFor(() -> portal.calls("POST_ATTENDANCE").size() == 1);
        // The immediate post sends the existing mark id 902 with the new type P.
        assertEquals(Set.of("201 P 902 8/12/2026 AM 31 102"), posted(portal.calls("POST_ATTENDANCE")));

        // The AM/PM choice reloads the class.
        ((Spinner) main.findViewById(R.id.ampm)).setSelection(1);
        // Waiting for a further load as well as the row count matters, since the list still holds
        // the morning's three rows before the reload.
        waitFor(() -> portal.calls("MAKE_ATTENDANCE").size() > 1 && students.getAdapter().getItemCount() == 3);
        List<Map<String, String>> loads = portal.calls("MAKE_ATTENDANCE");
        assertEquals("PM", loads.get(loads.size() - 1).get("TIMES"));
        // No marks yet for the afternoon: new marks wait for Save.
        student(students, "Mia").findViewById(R.id.absent).performClick();
        student(students, "Ella").findViewById(R.id.late).performClick();
        student(students, "Leo").findViewById(R.id.leave).performClick();
        // The three afternoon marks are only queued, so the post count stays at the single earlier
        // one.
        assertEquals(1, portal.calls("POST_ATTENDANCE").size());
        main.findViewById(R.id.savebnt).performClick();
        waitFor(() -> portal.calls("POST_ATTENDANCE").size() >= 4);
        // Save posts the three queued marks and then empties the queue, leaving SIZE at 0.
        assertEquals(0, prefs().getInt("SIZE", -1));

        // The date dialog's OK reloads the list, which shows the saved marks.
        pickDate(main, 2026, 12, 8);
        waitFor(() -> portal.calls("MAKE_ATTENDANCE").size() > loads.size() && students.getAdapter().getItemCount() == 3);
        List<Map<String, String>> calls = portal.calls("POST_ATTENDANCE");
        // subList(1, …) skips the morning's immediate post; the absent, late and leave taps arrive
        // as A, L and H, each with an empty mark id.
        assertEquals(Set.of("201 A  8/12/2026 PM 31 102", "203 L  8/12/2026 PM 31 102", "202 H  8/12/2026 PM 31 102"),
                posted(calls.subList(1, calls.size())));
        assertEquals(4, calls.size());
        // After the reload the saved late mark's button shows outlinedrks, while the same row's
        // present button keeps outlinecir.
        assertEquals(R.drawable.outlinedrks, shadowOf(student(students, "Ella").findViewById(R.id.late).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.outlinecir, shadowOf(student(students, "Ella").findViewById(R.id.present).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aStudentsLastMarkIsQueuedOnceAndKeptWhenSaveFails() throws Exception {
        MainActivity main = login("teacher@school.example", "teacher123");
        clickMenu(main, "Make Attendance");
        RecyclerView classes = main.findViewById(R.id.class_recycler);
        waitFor(() -> classes.getAdapter().getItemCount() == 2);
        pickDate(main, 2026, 12, 8);
        clickItem(classes, R.id.class_name, CLASS);
        RecyclerView students = main.findViewById(R.id.attend_recycler);
        waitFor(() -> students.getAdapter().getItemCount() == 3);

        // Ella has no mark yet: her second tap replaces the first in the queue.
        student(students, "Ella").findViewById(R.id.present).performClick();
        student(students, "Ella").findViewById(R.id.absent).performClick();
        // Two taps on one unmarked student leave a single queued entry, so the second tap replaces
        // the first.
        assertEquals(1, prefs().getInt("SIZE", -1));
        // Mia's changed mark is sent at once, and a row bound again shows it.
        student(students, "Mia").findViewById(R.id.present).performClick();
        waitFor(() -> portal.calls("POST_ATTENDANCE").size() == 1);
        // Rebinding every row checks that the new mark comes from the list data and not only from
        // the tapped view's state.
        students.getAdapter().notifyDataSetChanged();
        assertEquals(R.drawable.outlinedrks, shadowOf(student(students, "Mia").findViewById(R.id.present).getBackground()).getCreatedFromResId());

        // Port 1 makes the portal requests fail, as the NetworkError asserts expect; the finally
        // block puts the portal's port back so later steps and tests reach it.
        System.setProperty("http.proxyPort", "1");
        try {
            student(students, "Mia").findViewById(R.id.absent).performClick();
            // A failed immediate post shows "NetworkError " with a trailing space.
            waitFor(() -> "NetworkError ".equals(ShadowToast.getTextOfLatestToast()));
            int toasts = ShadowToast.shownToastCount();
            main.findViewById(R.id.savebnt).performClick();
            // Save under failure is awaited by any new toast rather than a particular text.
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
        // The failed Save keeps the one queued entry instead of dropping it.
        assertEquals(1, prefs().getInt("SIZE", -1));
        main.findViewById(R.id.savebnt).performClick();
        waitFor(() -> portal.calls("POST_ATTENDANCE").size() == 2);
        // With requests working again, Save posts only the last queued mark, absent for student
        // 203 with no mark id.
        assertEquals(Set.of("203 A  8/12/2026 AM 31 102"), posted(portal.calls("POST_ATTENDANCE").subList(1, 2)));
    }

    @Test
    public void serverFailureShowsWhyNoClassesCame() throws Exception {
        MainActivity main = login("teacher@school.example", "teacher123");
        System.setProperty("http.proxyPort", "1");
        try {
            clickMenu(main, "Make Attendance");
            // When the class list cannot load, the status block shows the error text instead of
            // classes.
            waitFor(() -> main.findViewById(R.id.sta_rev).getVisibility() == View.VISIBLE);
            assertEquals("NetworkError", text(main, R.id.stat));
            main.findViewById(R.id.date_edt).performClick();
            // No date dialog opens while there are no classes, so the latest alert dialog stays
            // null.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
    }
}
