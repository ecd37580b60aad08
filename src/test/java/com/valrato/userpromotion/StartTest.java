/*
 * Checks app start-up under Robolectric. The application object is Root and the local database
 * singleton exists. Login_Activity shows Login_Fragment in R.id.frame when no user is stored; once
 * logIn has stored user "1", it starts MainActivity and finishes itself.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valrato.userpromotion.Utils.Root;
import com.valrato.userpromotion.activities.Login_Activity;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.db.LocalDataBase;
import com.valrato.userpromotion.fragments.Login_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void rootOpensTheDatabaseAndTheLauncherShowsTheLoginForm() {
        // Robolectric builds the Application class named in the manifest, so this proves that Root
        // is the app class and that its start-up has run before the test body.
        assertTrue(app instanceof Root);
        assertNotNull(LocalDataBase.getInstanstance());

        Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Login_Fragment);
        assertNotNull(activity.findViewById(R.id.et_username));
    }

    @Test
    public void aStoredUserGoesStraightToTheMainScreen() {
        logIn("1");
        // Built after logIn so the stored user is already there when the activity is created.
        Login_Activity activity = Robolectric.buildActivity(Login_Activity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
