/*
 * Drives EditProfileFragment as user "1". It checks saving of the text fields, uploading a gallery
 * picture, refusing a camera picture, and the permission request made when the screen opens.
 * Pictures go through Robolectric's activity-result shadows. The fragment's replies run against
 * the test server, and the test waits on a visible change such as ll_upload's visibility. Native
 * graphics mode is needed so bitmaps keep real pixel values for the final header check.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.MainActivity;
import com.valrato.userpromotion.fragments.EditProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest extends ServerTestBase {

    /**
     * The colour that fills the test face, and the colour the header must show once the uploaded
     * picture is loaded back.
     */
    private static final int SKIN = Color.rgb(230, 190, 160);

    private MainActivity activity;
    private View screen;

    /**
     * Opening the screen makes it request its three permissions, which grantPermissions answers.
     */
    @Before
    public void openEdit() {
        logIn("1");
        activity = startMain();
        EditProfileFragment fragment = open(activity, R.id.menu_edit);
        screen = fragment.getView();
    }

    private void set(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The user grants what the screen asked for, and Android hands the answer back. */
    private void grantPermissions() {
        // The screen's request is the last one the activity recorded. The code checks that its
        // third entry is the camera before answering all three as granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[2]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void saveChecksTheFieldsAndStoresThem() throws Exception {
        set(R.id.et_email, "");
        // An empty email fails before any request is sent.
        screen.findViewById(R.id.btn_save_changes).performClick();
        assertEquals("Please enter your email", ((TextView) screen.findViewById(R.id.tv_email)).getText().toString());

        set(R.id.et_name, "Ravi Verma");
        set(R.id.et_email, "ravi.verma@promo.example");
        set(R.id.et_phone, "9000000001");
        // The stored user's name is the last thing to change, so waiting on it guarantees the
        // server copy, the mobile and the main screen header have already been updated.
        screen.findViewById(R.id.btn_save_changes).performClick();
        waitFor(() -> "Ravi Verma".equals(SpHelper.getUserData(app).getFullname()));
        assertEquals("ravi.verma@promo.example", server.user("1").get("email").getAsString());
        assertEquals("9000000001", SpHelper.getUserData(app).getMobile());
        assertEquals("Ravi Verma", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aGalleryPictureWithAFaceIsUploaded() throws Exception {
        grantPermissions();
        // A 40 by 40 skin-coloured picture with one black pixel at (12, 15). The screen accepts
        // it, while the flat grey picture in the camera test is refused.
        Bitmap face = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        face.eraseColor(SKIN);
        face.setPixel(12, 15, Color.BLACK);
        // A file URI is used, so Ulit_S.getPath returns the path straight from the URI without
        // querying the media store.
        File file = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        screen.findViewById(R.id.iv_pic_gellary).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // ll_upload becomes visible only once the picked picture has been accepted.
        waitFor(() -> screen.findViewById(R.id.ll_upload).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> screen.findViewById(R.id.ll_upload).getVisibility() == View.GONE);
        // The stored picture is a URL on the local test server. The user kept by SpHelper must
        // carry the same URL.
        String picture = server.user("1").get("profile_picture").getAsString();
        assertTrue(picture.startsWith("http://127.0.0.1:"));
        assertEquals(picture, SpHelper.getUserData(app).getProfile_picture());
        // the main screen's header loads the new picture from the server
        ImageView header = activity.findViewById(R.id.civ_profile);
        // Glide waits for the view to be measured before loading, so each poll dispatches a
        // pre-draw. The loop ends when the centre pixel (24, 24) has the face colour.
        waitFor(() -> {
            header.getViewTreeObserver().dispatchOnPreDraw();
            return ((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(24, 24) == SKIN;
        });
    }

    @Test
    public void aFlatCameraPictureIsRefused() throws Exception {
        grantPermissions();
        // A camera result carries the picture as a bitmap in the "data" extra, not as a file URI.
        screen.findViewById(R.id.iv_pic_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap flat = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.GRAY);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", flat));
        TextView message = screen.findViewById(R.id.tv_face_msg);
        // The refusal is reported in tv_face_msg, and the upload bar stays hidden.
        waitFor(() -> message.getText().length() > 0);
        assertTrue(message.getText().toString().startsWith("It is not seem an human face!"));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_upload).getVisibility());
        // the preview still shows the picture, so it must not have been recycled
        assertFalse(flat.isRecycled());
    }

    @Test
    public void aPartlyGrantedScreenAsksForAllThreeAndKeepsThePickersShut() {
        // the user allows the camera alone, then opens the screen again
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        View partly = ((EditProfileFragment) open(activity, R.id.menu_edit)).getView();
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        partly.findViewById(R.id.iv_pic_camera).performClick();
        // With only the camera held, the pickers stay shut and a denial toast appears instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You have Denied permission"));
    }
}
