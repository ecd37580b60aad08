/*
 * Checks the home screen's lists, counters and links, and the report screen, as user "1" against
 * the test server. RecyclerView rows exist only after layout, so row() waits for the adapter and
 * then lays the list out by hand. Links and shares are checked through the intents that the shadow
 * activity records. The last test stops the server to check how the report handles a failed load.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.fragments.ReportFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /**
     * The package the first task's go button targets, whether it opens the app or its store page.
     */
    private static final String OTHER_APP = "com.lookchup.mmtcs.lookchup.app";

    private MainActivity activity;

    @Before
    public void startHome() {
        logIn("1");
        activity = startMain();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at position, laid out as the list shows it. */
    private View row(int list, int position) throws Exception {
        RecyclerView recycler = activity.findViewById(list);
        waitFor(() -> recycler.getAdapter().getItemCount() > position);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void appListSharesAndCopiesTheReferralLink() throws Exception {
        View row = row(R.id.recyclerone, 0);
        assertEquals("Promoplex", text(row, R.id.tv_appname));
        String link = "https://play.google.com/store/apps/details?id=com.promoplex.example&referrer=utm_source%3D10%26utm_medium%3D1";

        // The share text starts with the referral ID line and ends with the app's store link,
        // whose referrer query holds the encoded source and medium.
        row.findViewById(R.id.card_sharelink).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String message = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message.startsWith("referral ID :  LRCX1\n"));
        assertTrue(message.endsWith("\n" + link));

        // The link dialog's negative button copies the same message to the clipboard. The idle
        // lets the click's queued work run before the clipboard is read.
        row.findViewById(R.id.card_getlink).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(message, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void taskGoOpensTheOtherAppOrItsStorePage() throws Exception {
        View task = row(R.id.recyclertwo, 0);
        assertEquals("Share Promoplex", text(task, R.id.tv_taskname));
        assertEquals(View.VISIBLE, task.findViewById(R.id.btn_go).getVisibility());
        // The second task has no go button, matching the "0" task type described in TaskModel.
        assertEquals(View.GONE, row(R.id.recyclertwo, 1).findViewById(R.id.btn_go).getVisibility());

        // With OTHER_APP not installed, go falls back to a view intent on its store page.
        task.findViewById(R.id.btn_go).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + OTHER_APP, store.getDataString());

        // Registering a launcher activity for OTHER_APP makes the package manager find a launch
        // intent. The same click then opens the app, passing the user, task and task type.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName launcher = new ComponentName(OTHER_APP, OTHER_APP + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        task.findViewById(R.id.btn_go).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTHER_APP, open.getComponent().getPackageName());
        assertEquals("1", open.getStringExtra("User_id"));
        assertEquals("1", open.getStringExtra("Task_id"));
        assertEquals("1", open.getStringExtra("Task_Type"));
    }

    @Test
    public void downloadCountersAddUpAndTheLinksOpen() throws Exception {
        // The total is shown with a leading space, and 3 native plus 2 lite gives 5.
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.totaldownloads).equals(" 5"));
        assertEquals("3", text(activity.getWindow().getDecorView(), R.id.tv_nativedownloads));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.tv_litedownloads));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.todaysdownloads));

        activity.findViewById(R.id.tv_fb).performClick();
        assertEquals("https://www.facebook.com/promoplex-page/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.tv_greeting).performClick();
        assertEquals("https://www.promoplex.example/greetings/create_greeting/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void progressReportShowsTargetProgressAndBar() throws Exception {
        // The single report row's target of 200 becomes the bar's maximum, and its progress of 150
        // the bar's position.
        ReportFragment report = open(activity, R.id.menu_report);
        ListView list = report.getView().findViewById(R.id.progresslist);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Share Promoplex", text(row, R.id.tv_taskname));
        assertEquals("Your Target: 200", text(row, R.id.tv_tasklimit));
        assertEquals("Your Progress: 150", text(row, R.id.tv_taskprogress));
        ProgressBar bar = row.findViewById(R.id.bar);
        assertEquals(200, bar.getMax());
        assertEquals(150, bar.getProgress());
    }

    @Test
    public void aReportThatCannotLoadHidesTheBarAndSaysSo() throws Exception {
        // With the server stopped, the report load fails: a toast asks the user to check the
        // connection and the bar is hidden.
        server.stop();
        ReportFragment report = open(activity, R.id.menu_report);
        waitFor(() -> "Check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, report.getView().findViewById(R.id.bar).getVisibility());
    }
}
