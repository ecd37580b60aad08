/*
 * Loads the stored user's progress report from the server and shows it in a ListView, with toasts
 * for the outcome. userModel is read once in onCreate and supplies the id and center id that
 * LoadData sends. LoadData runs from onCreateView after the views it touches are bound. Each
 * successful response sets a new ReportAdapter over the shared list, and tapping the card pops the
 * back stack.
 */
package com.valrato.userpromotion.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrato.userpromotion.Models.Main_model;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.Models.User_Progress_Report;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.RetrofitHelper;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.adapter.ReportAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportFragment extends Fragment {
    CardView card;
    ListView listView;
    UserModel userModel;
    ReportAdapter adapter;
    ProgressBar bar;
    private ArrayList<User_Progress_Report> list = new ArrayList<>();

    public ReportFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance. LoadData dereferences it outside any try, so it must be
        // non-null before onCreateView runs.
        userModel = SpHelper.getUserData(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report, container, false);
        listView = view.findViewById(R.id.progresslist);
        bar = view.findViewById(R.id.bar);
        card = view.findViewById(R.id.card);

        // Called after bar and listView are found, because the call and its callbacks both use
        // them.
        LoadData();

        card.setOnClickListener(v -> {
            if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        return view;
    }

    private void LoadData() {

        try {
            bar.setVisibility(View.VISIBLE);
        }catch (Exception e){}
        Log.e("Report", ">>>>  LoadData ");
        Call<Main_model> call = RetrofitHelper.getRetrofitApi().getProgress(userModel.getId(), userModel.getCenter_id());
        call.enqueue(new Callback<Main_model>() {
            @Override
            public void onResponse(Call<Main_model> call, Response<Main_model> response) {
                Log.e("Report", ">>>>  onResponse " + response.body());
                try {
                    // There is no HTTP code check. On a non-2xx response the body is null and this
                    // line throws, so the catch hides the bar and shows "Try Again!" if the
                    // fragment is still attached.
                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                        // The view may be recreated while this fragment is kept, so drop earlier rows
                        list.clear();
                        list.addAll(response.body().getUser_progress_report());
                        adapter = new ReportAdapter(getActivity(), list);
                        Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        listView.setAdapter(adapter);
                    }
                    // Runs for any parsed body, so a status other than true still toasts the
                    // server's message. The "" + prefix turns a null msg into the text "null".
                    Toast.makeText(getActivity(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);

                } catch (Exception e) {
                    bar.setVisibility(View.GONE);
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Main_model> call, Throwable t) {
                // Reached on network or conversion errors; the list and adapter are left as they
                // were.
                Log.e("Report", ">>>>  onFailure " + t.getMessage());
                bar.setVisibility(View.GONE);
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Check your internet connection!", Toast.LENGTH_SHORT).show();

            }
        });

    }

}
