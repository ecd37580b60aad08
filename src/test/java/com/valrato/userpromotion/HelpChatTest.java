/*
 * Covers the help text, the assistant chat and LocalDataBase. The help test clicks tv_change twice
 * and checks that the text and the button label switch between Hindi and English and back. The
 * chat test opens ChatActivity from the contact card and checks the question and answer rows built
 * from the local database. The last test uses the database singleton directly: notification order,
 * keyword matching, and the row count logged by getAllMsg.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.userpromotion.Models.Notification_Model;
import com.valrato.userpromotion.activities.ChatActivity;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.db.LocalDataBase;
import com.valrato.userpromotion.fragments.ChatContactListFragment;
import com.valrato.userpromotion.fragments.HelpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HelpChatTest extends ServerTestBase {

    @Test
    public void helpSwitchesBetweenHindiAndEnglish() {
        logIn("1");
        HelpFragment help = open(startMain(), R.id.menu_help);
        TextView change = help.getView().findViewById(R.id.tv_change);
        TextView text = help.getView().findViewById(R.id.tv_help);
        // Advancing the main looper by a minute lets delayed posts run, such as text typed out one
        // character at a time, before the text is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text.getText().toString().startsWith("   1. पासवर्ड भूल जाना?"));

        change.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The button shows the language a click would switch to, not the one being shown.
        assertEquals("हिंदी में बदले", change.getText().toString());
        assertTrue(text.getText().toString().contains("5. How to edit profile?"));

        change.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("change to english", change.getText().toString());
        assertTrue(text.getText().toString().startsWith("   1. पासवर्ड भूल जाना?"));
    }

    @Test
    public void theAssistantAnswersFromTheLocalDatabase() {
        logIn("1");
        MainActivity main = startMain();
        ChatContactListFragment contacts = open(main, R.id.menu_chat);
        // Clicking the card only starts ChatActivity. The test builds the activity itself from the
        // recorded intent.
        contacts.getView().findViewById(R.id.card).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        EditText question = chat.findViewById(R.id.et_msg);
        // An empty question is dropped before any row is added.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(0, list.getAdapter().getCount());

        question.setText("edit profile");
        chat.findViewById(R.id.btn_send).performClick();
        // One send adds two rows: the question first, then the answer. The question row shows
        // tv_one, and the answer row hides it and shows tv_two.
        assertEquals(2, list.getAdapter().getCount());
        View asked = list.getAdapter().getView(0, null, list);
        assertEquals("edit profile", ((TextView) asked.findViewById(R.id.tv_one)).getText().toString());
        View answer = list.getAdapter().getView(1, null, list);
        assertEquals(View.GONE, answer.findViewById(R.id.tv_one).getVisibility());
        assertEquals("Go to menu button and choose Edit option from the list and change your profile.",
                ((TextView) answer.findViewById(R.id.tv_two)).getText().toString());
    }

    @Test
    public void localDatabaseStoresListsAndFinds() {
        // A singleton, so these rows share storage with whatever else uses the database in the
        // same run.
        LocalDataBase db = LocalDataBase.getInstanstance();
        for (String text : new String[]{"first", "second"}) {
            Notification_Model model = new Notification_Model();
            model.setNOTIFICATION_TEXT(text);
            model.setNOTIFICATION_FROM("center");
            db.insertNotification(model);
        }
        ArrayList<Notification_Model> stored = db.getNotification_list();
        // Notifications come back newest first: "second" at index 0 and "first" at index 1.
        assertEquals(2, stored.size());
        assertEquals("second", stored.get(0).getNOTIFICATION_TEXT());
        assertEquals("center", stored.get(1).getNOTIFICATION_FROM());

        // both password questions match; the last row's answer wins
        assertTrue(db.getData("password").getMsg().startsWith("Go to menu button then click on setting"));
        // A question matching no keyword still returns a model, with a null message, not null
        // itself.
        assertNull(db.getData("weather").getMsg());

        ShadowLog.clear();
        db.getAllMsg();
        // getAllMsg is expected to write exactly 15 entries under the "indatabase" log tag.
        assertEquals(15, ShadowLog.getLogsForTag("indatabase").size());
    }
}
