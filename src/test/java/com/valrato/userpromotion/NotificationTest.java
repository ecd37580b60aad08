/*
 * Tests FcmMessagesiervice, set up for stored user "1", together with the NotificationFragment
 * list it reloads. Messages are built from a Bundle and passed straight to onMessageReceived, and
 * the posted notification is read back from the shadow NotificationManager. The list is filled
 * from PromoServer's get_all_notification and laid out so that its rows exist as views. Cases
 * cover a message arriving on another thread, a reload after the server stops, data-only and
 * listener-less messages, and a token refresh.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.fcm.FcmMessagesiervice;
import com.valrato.userpromotion.fragments.NotificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends ServerTestBase {

    private FcmMessagesiervice service;

    @Before
    public void createService() {
        logIn("1");
        service = Robolectric.setupService(FcmMessagesiervice.class);
    }

    /** A message as Firebase hands it over, with a notification part or with data alone. */
    private void deliver(boolean withNotification) {
        Bundle bundle = new Bundle();
        if (withNotification) {
            // These gcm.n keys are what RemoteMessage reads as its notification part, here titled
            // New task; without them the message carries data only.
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "New task");
        }
        // froma and text are plain data entries, present in both kinds of message.
        bundle.putString("froma", "center");
        bundle.putString("text", "Share Promoplex today");
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private RecyclerView showList(NotificationFragment fragment) throws Exception {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclernotification);
        // Waits until the server's reply fills the adapter; the count of one depends on the seeded
        // notifications for this user.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no row views until it is measured and laid out; the fixed
        // 1080×2000 size gives the first row room, so findViewByPosition(0) finds it.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so a second post by the service fails here.
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void theListShowsAndReloadsWhenAMessageArrives() throws Exception {
        RecyclerView list = showList(open(startMain(), R.id.menu_notification));
        TextView text = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_text);
        assertEquals("New task: share Promoplex", text.getText().toString());

        // on a phone Firebase calls the service on a worker thread; the list reloads on the main one
        Thread push = new Thread(() -> deliver(true));
        // join ensures that onMessageReceived has finished posting before the notification is
        // read.
        push.start();
        push.join();
        assertEquals("New task", posted().extras.getString(Notification.EXTRA_TITLE));
        // The reload is posted to the main looper from the worker thread, so idling runs it.
        // waitFor then lets the new reply arrive and checks that the list holds one row again, not
        // two.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }


    @Test
    public void aReloadThatFailsLeavesNoOldRow() throws Exception {
        NotificationFragment fragment = open(startMain(), R.id.menu_notification);
        RecyclerView list = showList(fragment);
        // With the server down, the reload request cannot connect and fails.
        server.stop();
        // Called directly, as an arriving message would trigger it. The check right after runs
        // before any failure is handled, so the rows must already be gone once the reload starts.
        fragment.getList("receive");
        // the list may not go on showing a row that the adapter no longer holds
        assertNull(list.findViewHolderForAdapterPosition(0));
        // The bar must be hidden once the failure is handled, with the adapter still empty.
        waitFor(() -> fragment.getView().findViewById(R.id.bar).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aDataOnlyMessageShowsItsText() {
        deliver(false);
        assertEquals("Share Promoplex today", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aMessageWithNoListOpenStillShowsTheNotification() {
        // With no listener set, there is no list to reload, yet the notification must still be
        // posted.
        service.setOnMsgArrive(null);
        deliver(true);
        Notification notification = posted();
        assertEquals("channel-01", notification.getChannelId());
        assertEquals("New task", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent must open MainActivity; getSavedIntents reads the intent stored in
        // the PendingIntent.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntents()[0].getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsStored() {
        // Called directly, as Firebase would call it. The token must end up in SpHelper, from
        // which MainActivityTest expects it to be sent at start.
        service.onNewToken("token-2");
        assertEquals("token-2", SpHelper.getFcmtoken(app));
    }
}
