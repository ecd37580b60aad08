/*
 * Builds a home screen with two lists, four download counters and two link texts. View creation
 * first wires each list to its adapter and then starts the task-list and app-list requests. Each
 * response fills its list in place and notifies the adapter, so the adapters must exist before any
 * response arrives, which calling initView first ensures. Download counts are refreshed on every
 * resume, with a flag that keeps at most one count request in flight. A failed request leaves
 * whatever the screen already shows.
 */
package com.valrato.userpromotion.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrato.userpromotion.Models.AppList;
import com.valrato.userpromotion.Models.AppListMainModel;
import com.valrato.userpromotion.Models.TaskMain_Model;
import com.valrato.userpromotion.Models.TaskModel;
import com.valrato.userpromotion.Models.UserDownloadInfo;
import com.valrato.userpromotion.Models.UserTotalCount;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.adapter.RecyclerViewAdapterOne;
import com.valrato.userpromotion.adapter.RecyclerViewAdaptertwo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewUserHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * The adapters hold the same list instances that the constructor creates. The lists must
     * therefore be changed in place with clear and addAll, never reassigned, or the adapters would
     * keep showing the old lists.
     */
    private RecyclerViewAdapterOne adapterone;
    private RecyclerViewAdaptertwo adaptertwo;
    private ArrayList<TaskModel> list2;
    private ArrayList<AppList> list1;
    private TextView tv_litedownloads, tv_nativedownloads, tv_todaydownloads, tv_totaldownloads;
    /**
     * Set to true while a count request is outstanding. It is reset in both callbacks and on the
     * early return for a missing id.
     */
    boolean fetchingDownloadCount = false;


    /**
     * Rendered as HTML. No movement method is set, so the anchor is only styled text, and taps are
     * handled by onClick in this class.
     */
    String fb_link = "Go to promoplex Facebook page, do like, comment and share" + "\n" +
            "प्रोमोप्लेक्स फेसबुक पेज पर जाएं, लाइक, कमेंट और शेयर करें  <a href='click here''>click here </a>";
    /**
     * Also rendered as HTML. Tapping it opens the same address through onClick, not through the
     * anchor.
     */
    String greeting_link = "Kindly click here to create own greetings on Promoplex " + "\n" +
            "प्रोमोप्लेक्स पर खुद का ग्रीटिंग्स बनाने के लिए कृपया यहां क्लिक करें " + "\n" +
            " <a href='https://www.promoplex.example/greetings/create_greeting/'>click here </a>";

    /**
     * The lists are created here, before any view exists, so they outlive view recreation and the
     * adapters can take them in initView.
     */
    public NewUserHomeFragment() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_user_home, container, false);
        initView(view);
        // Both list requests start again on every view creation. They run at the same time and can
        // complete in either order.
        LoadData();
        LoadAppList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched on each resume rather than once, so returning to this screen
        // refreshes them.
        fetchDownloadCount();
    }

    private void LoadData() {
        // The task list is cleared before the request, so it empties at once and refills only on a
        // response. A null body or a null task list leaves it empty.
        list2.clear();
        RetrofitHelper.getRetrofitApi().assignTaskList().enqueue(new Callback<TaskMain_Model>() {
            @Override
            public void onResponse(@NonNull Call<TaskMain_Model> call, @NonNull Response<TaskMain_Model> response) {
                if (response.body() != null) {
                    if (response.body().getTask_list() != null) {
                        list2.addAll(response.body().getTask_list());
                        adaptertwo.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<TaskMain_Model> call, @NonNull Throwable t) {

            }
        });
    }

    private void LoadAppList() {
        RetrofitHelper.getRetrofitApi().get_Applist().enqueue(new Callback<AppListMainModel>() {
            @Override
            public void onResponse(@NonNull Call<AppListMainModel> call, @NonNull Response<AppListMainModel> response) {
                if (response.body() != null) {
                    if (response.body().getStatus() != null) {
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            // The app list is cleared only on a successful "true" status. A
                            // failure, a null body or another status keeps the previous entries.
                            list1.clear();
                            list1.addAll(response.body().getIconsList());
                            adapterone.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AppListMainModel> call, @NonNull Throwable t) {

            }
        });
    }

    private void fetchDownloadCount() {
        // Skips the fetch while one is outstanding. For example, two quick resumes send only one
        // request.
        if(fetchingDownloadCount) {
            return;
        }
        fetchingDownloadCount = true;
        String id = SpHelper.getUserData(getActivity()).getId();
        // A null user id clears the flag before returning, so a later resume can try again.
        if(id == null) {
            fetchingDownloadCount = false;
            return;
        }
        RetrofitHelper.getRetrofitApi().get_download_count(id).enqueue(new Callback<UserDownloadInfo>() {
            @Override
            public void onResponse(@NonNull Call<UserDownloadInfo> call, @NonNull Response<UserDownloadInfo> response) {
                // The flag is cleared first, so a null body or a parse error below still allows
                // the next fetch.
                fetchingDownloadCount=false;
                if (response.body() == null) {
                    return;
                }
                try {
                    Log.e("count data", ">>>>  count   " + response.body().toString());
                    UserTotalCount totalDownload = response.body().getTotalDownload();
                    // getTotal supplies the native count and getTotal_primitive supplies the lite
                    // count.
                    String native_count = totalDownload.getTotal();
                    String lite_count = totalDownload.getTotal_primitive();
                    Log.e("count data", ">>>>  countnative_count   " + native_count);
                    Log.e("count data", ">>>>  lite_count   " + lite_count);
                    tv_litedownloads.setText(lite_count);
                    tv_nativedownloads.setText(native_count);
                    Log.e("count data", ">>>>  response.body().getTodayDownload()   " + response.body().getTodayDownload());
                    tv_todaydownloads.setText(response.body().getTodayDownload());
                    // The total is the sum of both parsed strings. For example, "12" and "5"
                    // display as " 17". A non-numeric value throws after the lite, native and
                    // today texts are already set, so only the total keeps its old value. A null
                    // total object throws before any text is set.
                    int total = Integer.parseInt(native_count) + Integer.parseInt(lite_count);
                    Log.e("count data", ">>>>  total   " + total);
                    tv_totaldownloads.setText(" " + total);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(Call<UserDownloadInfo> call, Throwable t) {
                fetchingDownloadCount=false;
            }
        });
    }

    private void initView(View view) {
        TextView tv_fb = view.findViewById(R.id.tv_fb);
        TextView tv_greeting = view.findViewById(R.id.tv_greeting);
        tv_fb.setOnClickListener(this);
        tv_greeting.setOnClickListener(this);

        tv_litedownloads = view.findViewById(R.id.tv_litedownloads);
        tv_nativedownloads = view.findViewById(R.id.tv_nativedownloads);
        tv_todaydownloads = view.findViewById(R.id.todaysdownloads);
        tv_totaldownloads = view.findViewById(R.id.totaldownloads);

        RecyclerView recyclerView1 = view.findViewById(R.id.recyclerone);
        RecyclerView recyclerView2 = view.findViewById(R.id.recyclertwo);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());


        recyclerView1.setLayoutManager(layoutManager1);
        recyclerView2.setLayoutManager(layoutManager2);


        // Both adapters receive the list fields, so later in-place changes appear after
        // notifyDataSetChanged.
        adapterone = new RecyclerViewAdapterOne(getActivity(), list1);
        adaptertwo = new RecyclerViewAdaptertwo(getActivity(), list2);

        recyclerView1.setAdapter(adapterone);
        recyclerView2.setAdapter(adaptertwo);

        tv_greeting.setText(Html.fromHtml(greeting_link ));
        tv_fb.setText(Html.fromHtml(fb_link));

    }

    @Override
    public void onClick(View v) {
        // Each link opens a fixed address with ACTION_VIEW. If no app can handle the intent, the
        // exception is logged and the tap has no effect.
        switch (v.getId()) {
            case R.id.tv_fb:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/promoplex-page/"));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("browser", "tv_fb  " + e.getMessage());
                }
                break;
            case R.id.tv_greeting:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.promoplex.example/greetings/create_greeting/"));
                    startActivity(intent);
                } catch (Exception e) {
                    Log.e("browser", "tv_greeting  " + e.getMessage());
                }
                break;

        }
    }
}
