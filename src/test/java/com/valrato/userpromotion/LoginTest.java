/*
 * Drives Login_Activity under Robolectric against the PromoServer that ServerTestBase starts
 * before each test. It clicks the sign-in and forgot-password views, then checks field errors,
 * toasts, the stored user and the next started activity. Checks that depend on a server reply go
 * through waitFor instead of a plain assert, because the reply is handled only when the main
 * looper is idled.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.Login_Activity;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.fragments.forgot_PasswordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

    private Login_Activity activity;
    private EditText username, password;

    @Before
    public void showLogin() {
        // setup() runs the activity through create, start and resume, so the login form is laid
        // out and its fields can be found before each test.
        activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        username = activity.findViewById(R.id.et_username);
        password = activity.findViewById(R.id.et_password);
    }

    @Test
    public void emptyFieldsThenWrongCredentialsGetErrors() throws Exception {
        // With both fields empty, the errors are asserted at once with no waitFor, so this check
        // must happen on the click itself, before any request.
        activity.findViewById(R.id.tv_signin).performClick();
        assertEquals("Please write username here", username.getError().toString());
        assertEquals("Please write password here", password.getError().toString());

        username.setText("ravi");
        password.setText("wrong");
        activity.findViewById(R.id.tv_signin).performClick();
        // PromoServer answers user_login with status false when the name is unknown or the
        // password differs. The test expects both fields to carry an error once that reply is
        // handled, no user to be stored, and the activity to stay open.
        waitFor(() -> username.getError().toString().equals("You have entered wrong Username!"));
        assertEquals("You have entered wrong Password!", password.getError().toString());
        assertNull(SpHelper.getUserData(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aServerErrorHidesTheBarAndSaysTryAgain() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers 500 with no body (length
        // -1), so the sign-in fails at the HTTP level rather than with a status false reply.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        // Replaces the address ServerTestBase set, pointing the sign-in request at the server that
        // always fails.
        RetrofitHelper.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort() + "/";
        try {
            username.setText("ravi");
            password.setText("ravi@1234");
            activity.findViewById(R.id.tv_signin).performClick();
            waitFor(() -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, activity.findViewById(R.id.bar).getVisibility());
        } finally {
            // Stopped in finally so that a failed assertion still frees the port; the shared
            // server is stopped separately by the @After method.
            broken.stop(0);
        }
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheMainScreen() throws Exception {
        username.setText("ravi");
        password.setText("ravi@1234");
        activity.findViewById(R.id.tv_signin).performClick();
        // waitFor keeps idling the main looper until the activity finishes, which the test expects
        // after a successful reply.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The id "1" and the name come from the user record PromoServer returns under
        // loggin_in_user_details, as seeded from its data file.
        assertEquals("1", SpHelper.getUserData(activity).getId());
        assertEquals("Ravi Kumar", SpHelper.getUserData(activity).getFullname());
    }

    @Test
    public void forgotPasswordChecksTheAddressThenShowsTheMessage() throws Exception {
        activity.findViewById(R.id.tv_forgotpassword).performClick();
        // The fragment change is posted to the main looper, so the looper is idled before the
        // fragment and its et_email field are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof forgot_PasswordFragment);
        EditText email = activity.findViewById(R.id.et_email);

        // The app must reject this address by itself: the error is checked at once, without
        // waiting for any reply.
        email.setText("ravi@promo");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("You have enter wrong email", email.getError().toString());

        // The old error is cleared so that waitFor below can tell when the reply to the next
        // request has set a new one.
        email.setError(null);
        // This address is not among PromoServer's users, so forgot_password answers status false
        // and the ll_one row stays visible.
        email.setText("nobody@promo.example");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> email.getError() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_one).getVisibility());

        // A registered address gets status true, after which tv_msg is shown and ll_one is hidden.
        email.setText("ravi@promo.example");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> activity.findViewById(R.id.tv_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_one).getVisibility());

        // The card is the screen's back control; clicking it must leave the back stack empty.
        activity.findViewById(R.id.card).performClick();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
