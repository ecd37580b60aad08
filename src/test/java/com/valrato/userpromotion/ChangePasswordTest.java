/*
 * Runs ChangePasswordFragment as user "1" against the test server. It drives the form through its
 * field checks, a refused wrong password, and an accepted change. The stored password,
 * "ravi@1234", is read back from the server to prove what changed and what did not. The second
 * test checks that a successful change shows a message at once and logs out only after two
 * seconds.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.Login_Activity;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.fragments.ChangePasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends ServerTestBase {

    private MainActivity activity;
    private View screen;
    private EditText current, fresh, confirm;

    /**
     * Each test starts logged in as "1", with the password screen opened through menu_setting.
     */
    @Before
    public void openSetting() {
        logIn("1");
        activity = startMain();
        ChangePasswordFragment fragment = open(activity, R.id.menu_setting);
        screen = fragment.getView();
        current = screen.findViewById(R.id.et_current_pass);
        fresh = screen.findViewById(R.id.et_new_pass);
        confirm = screen.findViewById(R.id.et_confirm_pass);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldChecksAndTicks() throws Exception {
        // Pressing submit with every field empty shows all three messages at once. The form
        // reports every failing field, not only the first.
        screen.findViewById(R.id.btnSubmit).performClick();
        // an empty current password is not the stored one either
        assertEquals("Wrong password", text(R.id.tv_c_pass));
        assertEquals(" please enter your new password ", text(R.id.tv_new_pass));
        assertEquals("please enter password same as new password", text(R.id.tv_confirm_pass));

        // The tick appears while typing, without a click, so the current password is checked as
        // its text changes.
        current.setText("ravi@1234");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_currentpass).getVisibility());
        // "short" fails the strength rule, and "other" differs from the new password. One click
        // reports both.
        fresh.setText("short");
        confirm.setText("other");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals(" weak password ", text(R.id.tv_new_pass));
        assertEquals("password not match", text(R.id.tv_confirm_pass));

        fresh.setText("newpass@1");
        confirm.setText("newpass@1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_confirmpass).getVisibility());

        current.setText("wrong@1234");
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Wrong password", text(R.id.tv_c_pass));
        // The wait and the idle give any reply time to arrive and run on the main thread.
        // Afterwards, the still-visible form and the unchanged server password show the wrong
        // current password changed nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_main).getVisibility());
        assertEquals("ravi@1234", server.user("1").get("password").getAsString());
    }

    @Test
    public void aChangedPasswordLogsOutAfterTwoSeconds() throws Exception {
        current.setText("ravi@1234");
        fresh.setText("newpass@1");
        confirm.setText("newpass@1");
        screen.findViewById(R.id.btnSubmit).performClick();
        // On success, the message replaces the form. The server holds the new password, but the
        // user stays stored until the delay ends.
        waitFor(() -> screen.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_main).getVisibility());
        assertEquals("newpass@1", server.user("1").get("password").getAsString());
        assertEquals("1", SpHelper.getUserData(activity).getId());

        // Advancing the main looper by two seconds fires the delayed logout: the stored user is
        // gone and the screen finishes into Login_Activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(SpHelper.getUserData(activity));
        assertTrue(activity.isFinishing());
        assertEquals(Login_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
