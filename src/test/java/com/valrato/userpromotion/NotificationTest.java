package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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

    /** A message as Firebase hands it over. */
    private void deliver() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "New task");
        bundle.putString("froma", "center");
        bundle.putString("text", "Share Promoplex today");
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    public void theListShowsAndReloadsWhenAMessageArrives() throws Exception {
        NotificationFragment fragment = open(startMain(), R.id.menu_notification);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclernotification);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        TextView text = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_text);
        assertEquals("New task: share Promoplex", text.getText().toString());

        deliver();
        assertEquals(0, list.getAdapter().getItemCount());
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("New task", posted().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageWithNoListOpenStillShowsTheNotification() {
        service.setOnMsgArrive(null);
        deliver();
        Notification notification = posted();
        assertEquals("channel-01", notification.getChannelId());
        assertEquals("New task", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntents()[0].getComponent().getClassName());
    }

    @Test
    public void aNewTokenIsStored() {
        service.onNewToken("token-2");
        assertEquals("token-2", SpHelper.getFcmtoken(app));
    }
}
