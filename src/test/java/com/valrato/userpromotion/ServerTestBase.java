package com.valrato.userpromotion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.PromoServer;

/**
 * Starts the promo_app.php stand-in on this machine for each test and points the app at it.
 */
public abstract class ServerTestBase {

    protected PromoServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = PromoServer.start(0);
        RetrofitHelper.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Stores the server's user as the logged-in one, as a login does. */
    protected UserModel logIn(String id) {
        UserModel user = new Gson().fromJson(server.user(id), UserModel.class);
        SpHelper.saveUserData(app, user);
        return user;
    }

    /** Runs the main looper, where the server's replies arrive, until done or 10 s have passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The main screen as Android starts it, for the stored user. */
    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a menu item of the main screen and returns the screen it shows in R.id.frame. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T open(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
