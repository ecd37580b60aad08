/*
 * Lets the user edit their name, phone and email and replace their profile picture, with the user
 * record read from and written back through SpHelper. onCreateView loads the stored user, fills
 * the form and asks for storage and camera permissions, which gate both pickers. A camera or
 * gallery result is shown in the preview and checked by FaceDetectionTask off the main thread, and
 * the upload panel appears only when a face is counted. The upload button sends the file named by
 * path, which is set either by the gallery pick or by saveImage after a camera capture. Save
 * changes checks that no field is empty, then posts the update and, on success, copies the values
 * into the model and stores it.
 */
package com.valrato.userpromotion.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.Constants;
import com.valrato.userpromotion.Utils.RetrofitApi;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.Utils.Ulit_S;
import com.valrato.userpromotion.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One onClick handles every clickable view, so each view bound in initView needs a matching case
 * there.
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener {


    /**
     * tv_name is not looked up in initView, so isvalid checks it for null before writing to it.
     */
    TextView tv_email, tv_name, tv_phone, tv_face_msg;
    EditText et_email, et_name, et_phone;

    /**
     * Loaded in onCreateView and read by initView, uploadFile and update_profile for the id, user
     * type and username; update_profile overwrites it after a successful save.
     */
    private UserModel model;
    Button btn_save_changes, btn_upload;
    /**
     * bar is shown while the picture uploads, bars while the profile update runs.
     */
    private ProgressBar bar;
    FrameLayout ll_upload;
    CardView card_undo;
    ProgressBar bars;

    ImageView iv_preview, iv_pic_camera, iv_pic_gallery;

    /**
     * Local file of the picked picture; upload does nothing while it is null or empty.
     */
    private String path;
    /**
     * Set by getPermission or onRequestPermissionsResult; both picker clicks check it before
     * starting an activity.
     */
    private boolean permissionsStatus = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // The model must be loaded before initView, which reads the stored name, phone, email and
        // picture from it.
        model = SpHelper.getUserData(getActivity());
        initView(v);
        getPermission();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any exception here is swallowed so onResume still completes.
        try {
            getActivity().getActionBar().setTitle("Edit Profile");
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }

    /**
     * Binds the views, wires click listeners and pre-fills the form, so saving an untouched form
     * resends the stored values.
     */
    private void initView(View v) {

        tv_face_msg = v.findViewById(R.id.tv_face_msg);
        ll_upload = v.findViewById(R.id.ll_upload);

        bar = v.findViewById(R.id.bar);
        bars = v.findViewById(R.id.bars);

        card_undo = v.findViewById(R.id.card);
        card_undo.setOnClickListener(this);
        btn_upload = v.findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(this);

        iv_preview = v.findViewById(R.id.iv_preview);

        iv_pic_camera = v.findViewById(R.id.iv_pic_camera);
        iv_pic_gallery = v.findViewById(R.id.iv_pic_gellary);

        iv_pic_camera.setOnClickListener(this);
        iv_pic_gallery.setOnClickListener(this);

        tv_email = v.findViewById(R.id.tv_email);
        tv_phone = v.findViewById(R.id.tv_phone);

        et_name = v.findViewById(R.id.et_name);
        et_phone = v.findViewById(R.id.et_phone);
        et_email = v.findViewById(R.id.et_email);
        btn_save_changes = v.findViewById(R.id.btn_save_changes);
        btn_save_changes.setOnClickListener(this);

        et_name.setText(model.getFullname());
        et_phone.setText(model.getMobile());
        et_email.setText(model.getEmail());

        try {
            // The avatar placeholder stays when the stored picture URL is missing or fails to
            // load; a Glide exception is swallowed.
            Glide.with(getActivity())
                    .load(model.getProfile_picture())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_avatar).centerCrop())
                    .into(iv_preview);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_save_changes:

                // isvalid writes a message for each empty field, and the update is sent only when
                // all three fields have text.
                if (isvalid()) {
                    update_profile(et_name.getText().toString(), et_email.getText().toString(),
                            et_phone.getText().toString());
                }
                break;

            case R.id.card:

                try {
                    // Popping only when the back stack has an entry keeps the undo card from
                    // acting when this fragment is the first screen.
                    if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                } catch (Exception e) {
                }

                break;

            case R.id.btn_upload:

                // Without a picked or saved picture the button does nothing and shows no message.
                if (path != null && !path.isEmpty()) {
                    tv_face_msg.setText("");
                    if (path != null && !path.isEmpty()) {

                        getFileFromPath(path);

                    } else {
                        Toast.makeText(getActivity(), "Please try again!", Toast.LENGTH_SHORT).show();
                    }
                }


                break;

            case R.id.iv_pic_camera:

                tv_face_msg.setText("");
                // No output URI is passed, so the camera returns only a small bitmap in the "data"
                // extra, which onActivityResult saves to a file itself.
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {

                    if (permissionsStatus) {
                        startActivityForResult(intent1, Constants.CAMERA_PICK);
                    } else {
                        Toast.makeText(getActivity(), "You have Denied permission please allow neened permission from setting", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }

                break;

            case R.id.iv_pic_gellary:

                tv_face_msg.setText("");

                // ACTION_GET_CONTENT returns a content URI, turned into a file path in
                // onActivityResult.
                Intent intent2 = new Intent();
                intent2.setType("image/*");
                intent2.setAction(Intent.ACTION_GET_CONTENT);

                try {

                    if (permissionsStatus) {
                        startActivityForResult(Intent.createChooser(intent2, "Select Picture"),
                                Constants.GELLARY_PICK);
                    } else {
                        Toast.makeText(getActivity(), "You have Denied permission please allow neened permission from setting", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                break;

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionsStatus becomes true only when all three permissions are granted for request
        // 101. Partial grants, and an interrupted request's empty results, leave both pickers
        // blocked.
        if (requestCode == 101 && grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            permissionsStatus = true;
        }
    }

    /**
     * If any of the three permissions is missing, all three are requested under code 101; the
     * check order differs from the request order, but the result handler needs all three granted
     * either way.
     */
    private void getPermission() {
        // Runtime permission requests exist only from API 23.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                }, 101);
            } else {
                permissionsStatus = true;
            }
        }

    }

    /**
     * All three checks run without stopping early, so every empty field gets its message; with
     * empty email and phone, both messages show and the result is false.
     */
    private boolean isvalid() {
        boolean isvalid = true;

        boolean flag_email = true, flag_name = true, flag_phone = true;

        if (et_email.getText().toString().isEmpty()) {
            tv_email.setText("Please enter your email");
            flag_email = false;
        }

        if (et_name.getText().toString().isEmpty()) {
            if (tv_name != null) {
                tv_name.setText("Please enter your name");
            }
            flag_name = false;
        }

        if (et_phone.getText().toString().isEmpty()) {
            tv_phone.setText("Please enter your phone");
            flag_phone = false;
        }

        if (!flag_email || !flag_name || !flag_phone)
            isvalid = false;

        return isvalid;
    }


    /**
     * A null data Intent, as when the picker returns nothing, is ignored; the branch is chosen by
     * request code.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {

            if (requestCode == Constants.CAMERA_PICK) {

                // The camera thumbnail arrives as a Bitmap under the "data" extra.
                Bundle extras = data.getExtras();

                if (extras != null) {
                    if (extras.get("data") != null) {
                        Bitmap bitmap = (Bitmap) extras.get("data");

                        iv_preview.setImageBitmap(bitmap);

                        // FaceDetectionTask recycles its input, and the preview and the save must
                        // keep a live bitmap, so detection gets its own copy.
                        new WriteFileTask().execute(bitmap);
                        new FaceDetectionTask().execute(bitmap.copy(bitmap.getConfig(), false));
                    }
                }


            } else if (requestCode == Constants.GELLARY_PICK) {

                try {

                    Log.e("data>>   ", "data    path.getdat" + data.getData());

                    // Ulit_S.getPath turns the returned URI into the file path that upload will
                    // later read.
                    path = Ulit_S.getPath(getActivity(), data.getData());

                    Log.e("data>>   ", "data    path " + path);

                    // Decoding twice gives the preview and the detector separate bitmaps, since
                    // the detector recycles its input; if decoding fails, the task gets null, its
                    // copy throws, and it reports a face.
                    iv_preview.setImageBitmap(BitmapFactory.decodeFile(path));
                    new FaceDetectionTask().execute(BitmapFactory.decodeFile(path));
                } catch (Exception e) {
                }
            }


        }
    }


    /**
     * Counts faces in one bitmap on a background thread and, on the main thread, either shows the
     * upload panel or asks for a picture with a face.
     */
    class FaceDetectionTask extends AsyncTask<Bitmap, Void, Integer> {

        @Override
        protected Integer doInBackground(Bitmap... bitmaps) {

            try {

                // The detector runs on a mutable RGB_565 copy, and both the copy and the input are
                // recycled afterwards.
                Bitmap tempBitmap = bitmaps[0].copy(Bitmap.Config.RGB_565, true);

                Log.e("doInBackground", "tempBitmap>>  " + tempBitmap);

                // Tracking is off because a single still image is checked, not a stream of frames.
                FaceDetector faceDetector = new FaceDetector.Builder(getActivity())
                        .setTrackingEnabled(false)
                        .build();
                Frame frame = new Frame.Builder().setBitmap(tempBitmap).build();

                SparseArray<Face> sparseArray = faceDetector.detect(frame);
                // A new detector is built and released for each run, so no native detector state
                // outlives the task.
                faceDetector.release();

                Log.e("doInBackground", "faces>>  " + sparseArray);

                Integer faceCount = sparseArray.size();

                // Recycling the input means the caller must not use the passed bitmap again, hence
                // the copy at the camera branch and the second decode for the gallery.
                tempBitmap.recycle();
                bitmaps[0].recycle();

                return faceCount;
            } catch (Exception e) {
            }

            // a failed detection is treated as a face being found
            return 1;
        }

        @Override
        protected void onPostExecute(Integer faceCount) {
            super.onPostExecute(faceCount);

            // A count of 0 only sets the message and leaves the upload panel as it was; any count
            // of 1 or more shows it.
            if (faceCount > 0) {
                ll_upload.setVisibility(View.VISIBLE);
            } else {
                tv_face_msg.setText("It is not seem an human face! Please upload your picture that shows your face");
            }

        }
    }


    /**
     * Wraps the path in a File and uploads it; exceptions while building the request are
     * swallowed.
     */
    private void getFileFromPath(String picturePath) {
        try {
            File f = new File(picturePath);
            uploadFile(new File(f.getAbsolutePath()));
        } catch (Exception ignore) {
        }


    }

    /**
     * Writes the camera bitmap to storage off the main thread; its result is always null and
     * unused.
     */
    class WriteFileTask extends AsyncTask<Bitmap, Void, String> {

        @Override
        protected String doInBackground(Bitmap... bitmaps) {

            try {
                saveImage(bitmaps[0]);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    /**
     * Saves a JPEG at quality 100 in a folder under the external storage root, named with a
     * timestamp down to the second, so two captures within one second share a name and the later
     * one replaces the earlier.
     */
    private void saveImage(Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/LookChupPromotion");
        // mkdirs creates the folder on first use and does nothing when it already exists.
        myDir.mkdirs();
        String fname = "jordan_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            // path is set only after the stream is flushed and closed, so upload never reads a
            // half-written file; on an exception path keeps its previous value.
            path = file.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the picture as the "profile_image" multipart part with the user id and user type as
     * plain-text parts, through a Retrofit instance built here with RetrofitHelper.BASE_URL and
     * Gson instead of RetrofitHelper.getRetrofitApi.
     */
    private void uploadFile(File imgfile) {
        bar.setVisibility(View.VISIBLE);

        String userId = model.getId();
        String userType = model.getUser_type();

        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imgfile);
        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("profile_image", imgfile.getName(), requestFile);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), userId);
        RequestBody request_type = RequestBody.create(MediaType.parse("text/plain"), userType);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitApi retrofitAPI = retrofit.create(RetrofitApi.class);
        // Retrofit delivers these callbacks on the main thread, so they can touch views directly.
        retrofitAPI.uploadFile(user_id, request_type, body).enqueue(new Callback<TaskMain_Model>() {
            @Override
            public void onResponse(Call<TaskMain_Model> call, Response<TaskMain_Model> response) {

                // Retrofit gives a body only for 2xx responses; a 2xx other than 200 is logged and
                // nothing else happens.
                if (response.body() != null) {
                    Log.e("resfile 1", "response.body().toString()" + response.body().toString());
                    if (response.code() == 200){
                        try {
                            Log.e("resfile ", "response.body().toString()" + response.body().toString());
                            // The user returned by the server is stored, and MainActivity is asked
                            // to reload through setData.
                            SpHelper.saveUserData(getActivity(), response.body().getData());
                            ll_upload.setVisibility(View.GONE);

                            MainActivity.getMainActivity().setData();

                        } catch (Exception ignore) {
                        }
                    }
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "Unexpected response", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<TaskMain_Model> call, Throwable t) {
                // A network failure hides the upload panel and keeps path, so the same file can be
                // uploaded again if the panel is shown again.
                ll_upload.setVisibility(View.GONE);

                Log.e("resfile ", "error.getMessage()" + t.getMessage());
            }
        });


    }


    /**
     * Sends the id, email, mobile, the stored username unchanged and the full name; success needs
     * code 200 and a status of "true" in any letter case.
     */
    private void update_profile(final String fullname, final String email, final String mobile) {
        try {
            bars.setVisibility(View.VISIBLE);
        } catch (Exception ignore) {
        }

        try {
            final String userId = model.getId();
            final String username = model.getUser_name();

            RetrofitApi api = RetrofitHelper.getRetrofitApi();

            Log.e("editprofile >> ", " >>userId  " + userId + "  email " + email + "  mobile " + mobile +
                    " fullname " + fullname);

            api.update_user_profile(userId, email, mobile, username, fullname)
                    .enqueue(new Callback<TaskMain_Model>() {
                        @Override
                        public void onResponse(@NonNull Call<TaskMain_Model> call, @NonNull Response<TaskMain_Model> response) {
                            // The spinner is hidden before the try, so it goes away even when a
                            // null body makes the status check throw and the catch swallows it.
                            bars.setVisibility(View.GONE);
                            try {
                                if (response.code() == 200 && response.body().getStatus().equalsIgnoreCase("true")) {

                                    Log.e("editprofile >> ", " >>  " + response.body().getStatus());

                                    // The model changes only after the server accepts the update,
                                    // so a refused save leaves the stored user as it was.
                                    model.setUser_name(username);
                                    model.setMobile(mobile);
                                    model.setEmail(email);
                                    model.setFullname(fullname);

                                    // The updated model is written back through SpHelper so the
                                    // new values survive after this fragment is gone.
                                    SpHelper.saveUserData(getActivity(), model);

                                    setDataAgain();

                                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();

                                } else {
                                    Log.e("editprofile >> ", "else >>  " + response.code());

                                    Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_SHORT).show();
                                }
                                bars.setVisibility(View.GONE);
                            } catch (Exception ignore) {
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<TaskMain_Model> call, @NonNull Throwable t) {
                            try {
                                bars.setVisibility(View.GONE);
                            } catch (Exception ignore) {
                            }
                        }
                    });
        } catch (Exception ignore) {
        }
    }

    /**
     * Reloads the form from the model, which after a successful save holds what the user typed,
     * then calls MainActivity's setData; any exception is swallowed.
     */
    private void setDataAgain() {
        try {
            et_name.setText(model.getFullname());
            et_phone.setText(model.getMobile());
            et_email.setText(model.getEmail());

            MainActivity.getMainActivity().setData();

        } catch (Exception ignore) {
        }
    }

}
