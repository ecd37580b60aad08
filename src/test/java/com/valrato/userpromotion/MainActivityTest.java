/*
 * Starts MainActivity under Robolectric with user "1" already stored, then checks four things. It
 * checks what the activity sends to PromoServer at start, and that each menu item swaps the
 * fragment in R.id.frame while its back control brings NewUserHomeFragment back. It also checks
 * that logout clears the stored user, and that the contest dialog stops appearing once it is
 * dismissed for good. JUnit runs the superclass @Before first, so the server is running when logIn
 * reads its user record.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.Login_Activity;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.dialog.ShowYourPicatLC;
import com.valrato.userpromotion.fragments.ChangePasswordFragment;
import com.valrato.userpromotion.fragments.ChatContactListFragment;
import com.valrato.userpromotion.fragments.EditProfileFragment;
import com.valrato.userpromotion.fragments.HelpFragment;
import com.valrato.userpromotion.fragments.NewUserHomeFragment;
import com.valrato.userpromotion.fragments.NotificationFragment;
import com.valrato.userpromotion.fragments.ReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

    @Before
    public void storeUser() {
        logIn("1");
    }

    @Test
    public void headerShowsTheStoredUserAndTheTokenAndLastSeenReachTheServer() throws Exception {
        // The token is stored before startMain because the test expects the activity to send it at
        // start-up. waitFor then polls the maps in which PromoServer records it and the last-seen
        // time.
        SpHelper.setFcmtoken(app, "token-1");
        MainActivity activity = startMain();
        assertSame(activity, MainActivity.getMainActivity());
        assertEquals("Ravi Kumar", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        waitFor(() -> "token-1".equals(server.fcmTokens.get("1")) && server.lastSeen.containsKey("1"));
    }

    @Test
    public void eachMenuItemOpensItsScreenAndItsBackCardReturns() {
        MainActivity activity = startMain();
        // Each row holds a menu item, the fragment class it should show, and the id of that
        // fragment's back control; the chat screen uses card_undo where the others use card.
        Object[][] screens = {
                {R.id.menu_edit, EditProfileFragment.class, R.id.card},
                {R.id.menu_setting, ChangePasswordFragment.class, R.id.card},
                {R.id.menu_notification, NotificationFragment.class, R.id.card},
                {R.id.menu_report, ReportFragment.class, R.id.card},
                {R.id.menu_help, HelpFragment.class, R.id.card},
                {R.id.menu_chat, ChatContactListFragment.class, R.id.card_undo},
        };
        for (Object[] screen : screens) {
            // open idles the main looper after the click, so the new fragment is already attached
            // when it is returned.
            Fragment fragment = open(activity, (int) screen[0]);
            assertEquals(screen[1], fragment.getClass());
            fragment.getView().findViewById((int) screen[2]).performClick();
            // Idled again because the back click's fragment change is also posted rather than run
            // at once.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof NewUserHomeFragment);
        }
    }

    @Test
    public void logoutDeletesTheUserAndShowsTheLoginScreen() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        assertNull(SpHelper.getUserData(activity));
        assertTrue(activity.isFinishing());
        assertEquals(Login_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contestDialogShowsUntilDontShowAgain() {
        startMain();
        // The dialog must appear during setup with no user action; getLatestDialog gives the last
        // one shown since ShadowDialog was last reset.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShowYourPicatLC);
        assertTrue(dialog.isShowing());
        TextView more = dialog.findViewById(R.id.tv_readtc);
        // A single click on tv_readtc is expected to switch its label to Less.
        more.performClick();
        assertEquals("Less", more.getText().toString());

        dialog.findViewById(R.id.tv_dontshowagain).performClick();
        assertFalse(dialog.isShowing());
        // The choice is kept in SpHelper, so it outlives this activity and is seen by the next
        // start.
        assertTrue(SpHelper.get_dontshowagain(app));

        // reset forgets the dialog shown earlier, so a null afterwards proves that the second
        // start showed none.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
