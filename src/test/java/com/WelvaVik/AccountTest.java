/*
 * Drives the account screens end to end against the test portal: login, forgot password, sign-up,
 * profile edit, password change and logout. Each test clicks the real views, uses waitFor for
 * asynchronous replies, and checks toasts, the query parameters portal.calls recorded, and the
 * values in prefs(). follow returns the activity the previous one started, so a test crosses
 * screens the way a user would.
 */
package com.WelvaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

public class AccountTest extends PortalTestBase {

    @Test
    public void loginRefusesEmptyAndWrongThenOpensMyProfile() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Login");
        // Counting GET_LOGIN calls before the click lets the test prove that a click with the
        // password empty sends no request at all.
        int calls = portal.calls("GET_LOGIN").size();
        type(main, R.id.input_email, "parent@school.example");
        main.findViewById(R.id.btn_login).performClick();
        assertEquals("Empty Field", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, portal.calls("GET_LOGIN").size());

        type(main, R.id.input_password, "wrong");
        main.findViewById(R.id.btn_login).performClick();
        // The reply arrives asynchronously, hence waitFor; a refused login must leave the activity
        // open.
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        // Setting http.proxyPort to 1 makes the next request fail to connect, which the login
        // screen reports as "NetworkError " with its trailing space. The finally restores the
        // portal's port so later requests reach the portal again.
        System.setProperty("http.proxyPort", "1");
        try {
            main.findViewById(R.id.btn_login).performClick();
            waitFor(() -> "NetworkError ".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        }
        // The button stays enabled after a failed request, so the user can retry.
        assertTrue(main.findViewById(R.id.btn_login).isEnabled());

        type(main, R.id.input_password, "parent123");
        main.findViewById(R.id.btn_login).performClick();
        waitFor(main::isFinishing);
        MainActivity next = follow(main, MainActivity.class);
        assertEquals("Anna Berg", prefs().getString("FullName", null));
        assertEquals("101", prefs().getString("UserID", null));
        RecyclerView menu = next.findViewById(R.id.mmRecyclerView);
        // The signed-in menu has 15 entries, against 12 for a logged-out user in
        // changedPasswordIsNeededAfterLogout.
        waitFor(() -> menu.getAdapter().getItemCount() == 15);
        waitFor(() -> next.findViewById(R.id.parentcode) != null);
        assertEquals("My Profile", text(next, R.id.titletxt));
        assertEquals("Parent Code : 501", text(next, R.id.parentcode));
    }

    @Test
    public void forgotPasswordSendsTheTypedEmailAndMobile() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Login");
        forgot(main, "parent@school.example", "5550001");
        // anyMatch on TB_MOBILE waits for this exact call rather than any earlier GET_FORGOT, so
        // last() below reads the request just sent.
        waitFor(() -> portal.calls("GET_FORGOT").stream().anyMatch(q -> "5550001".equals(q.get("TB_MOBILE"))));
        Map<String, String> sent = last("GET_FORGOT");
        assertEquals("parent@school.example", sent.get("TB_EMAIL"));

        forgot(main, "parent@school.example", "5559999");
        // A mobile that the portal does not pair with that email is refused with its own message.
        waitFor(() -> "No account has this email and mobile number".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerOpensSignUpAndTheNewAccountLogsIn() throws Exception {
        MainActivity main = startApp();
        clickMenu(main, "Login");
        View register = main.findViewById(R.id.reg_bnt);
        assertEquals(View.VISIBLE, register.getVisibility());
        register.performClick();
        waitFor(() -> main.findViewById(R.id.btn_signup) != null);
        assertEquals("Sign Up", text(main, R.id.titletxt));
        type(main, R.id.input_name, "Eva Strand");
        type(main, R.id.input_email_reg, "eva@school.example");
        type(main, R.id.input_mobile, "5550077");
        main.findViewById(R.id.btn_signup).performClick();
        // With the password blank the click is refused locally, so the toast is checked without
        // waiting.
        assertEquals("Empty Field", ShadowToast.getTextOfLatestToast());

        type(main, R.id.input_password_reg, "eva777");
        main.findViewById(R.id.btn_signup).performClick();
        // A successful sign-up swaps in the login form, and the new credentials are then accepted.
        waitFor(() -> main.findViewById(R.id.btn_login) != null);
        assertEquals("Your account is ready, please log in", ShadowToast.getTextOfLatestToast());
        type(main, R.id.input_email, "eva@school.example");
        type(main, R.id.input_password, "eva777");
        main.findViewById(R.id.btn_login).performClick();
        waitFor(main::isFinishing);
        follow(main, MainActivity.class);
        assertEquals("Eva Strand", prefs().getString("FullName", null));
    }

    @Test
    public void editProfileSavesAndShowsTheNewDetails() throws Exception {
        MainActivity main = login("parent2@school.example", "parent456");
        waitFor(() -> main.findViewById(R.id.parentcode) != null);
        assertEquals("Welva Vik School", text(main, R.id.nemeschoolss));
        assertEquals("Parent Code : 503", text(main, R.id.parentcode));
        main.findViewById(R.id.edit_bnt).performClick();
        EditProfileActivity edit = follow(main, EditProfileActivity.class);
        assertEquals("Ivar Hansen", text(edit, R.id.edit_name));
        type(edit, R.id.edit_name, "Ivar Holm");
        type(edit, R.id.edit_mobile, "5550033");
        edit.findViewById(R.id.save_profile).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // ID comes from the stored UserID, 103 for this account, not from the form.
        assertEquals("103", last("GET_EDIT_PROFILE").get("ID"));
        // The stored Mobile is the value the server echoed back, which here equals the typed
        // 5550033.
        assertEquals("5550033", prefs().getString("Mobile", null));

        main.findViewById(R.id.edit_bnt).performClick();
        // Reopening reads the preferences again in onCreate, so the saved name appears.
        assertEquals("Ivar Holm", text(follow(main, EditProfileActivity.class), R.id.edit_name));
    }

    @Test
    public void changedPasswordIsNeededAfterLogout() throws Exception {
        MainActivity main = login("teacher@school.example", "teacher123");
        waitFor(() -> main.findViewById(R.id.change_bnt) != null);
        main.findViewById(R.id.change_bnt).performClick();
        changePasActivity change = follow(main, changePasActivity.class);
        View update = byText(change, "Update");
        update.performClick();
        assertEquals("Field Empty", ShadowToast.getTextOfLatestToast());
        type(change, R.id.input_old, "teacher123");
        type(change, R.id.input_new, "chalk1");
        type(change, R.id.input_con, "chalk2");
        update.performClick();
        // chalk1 against chalk2 fails the confirm check locally, before the old password is ever
        // sent.
        assertEquals("Password Miss Match", ShadowToast.getTextOfLatestToast());
        type(change, R.id.input_old, "wrong");
        type(change, R.id.input_con, "chalk1");
        update.performClick();
        // Only the server can judge the old password, so this toast needs waitFor.
        waitFor(() -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.input_old, "teacher123");
        update.performClick();
        waitFor(change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        clickMenu(main, "Logout");
        assertTrue(main.isFinishing());
        // Logout removes UserID and sets Check to 0; a default of -1 proves the key is present.
        assertFalse(prefs().contains("UserID"));
        assertEquals(0, prefs().getInt("Check", -1));
        MainActivity out = follow(main, MainActivity.class);
        RecyclerView menu = out.findViewById(R.id.mmRecyclerView);
        waitFor(() -> menu.getAdapter().getItemCount() == 12);
        clickMenu(out, "Login");
        type(out, R.id.input_email, "teacher@school.example");
        type(out, R.id.input_password, "teacher123");
        out.findViewById(R.id.btn_login).performClick();
        // After logout the old password is refused and chalk1 is accepted, which shows the change
        // reached the server.
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        type(out, R.id.input_password, "chalk1");
        out.findViewById(R.id.btn_login).performClick();
        waitFor(out::isFinishing);
        assertEquals("102", prefs().getString("UserID", null));
    }

    private static void forgot(MainActivity main, String email, String mobile) {
        byText(main, "Forgot password?").performClick();
        // Robolectric keeps the last shown AlertDialog, so this is the dialog the click just
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.old)).setText(email);
        ((EditText) dialog.findViewById(R.id.nnew)).setText(mobile);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static View byText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view whose text matches; if none matches, get(0) throws
        // IndexOutOfBoundsException.
        return found.get(0);
    }

    private static Map<String, String> last(String method) {
        // Takes the final entry, the most recent request; with no recorded call the index is -1
        // and get throws.
        return portal.calls(method).get(portal.calls(method).size() - 1);
    }
}
