/*
 * Shows task cards with a name, count, description and date, plus a Go button that hands the task
 * to a separate app. The user data is read from SpHelper once in the constructor, and its ID is
 * sent with every task. On a tap, the package manager is asked for that app's launch intent. If
 * one exists, the task details go along as extras; otherwise the app's store page is opened. The
 * button is hidden for tasks whose type ID is "0".
 */
package com.valrato.userpromotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrato.userpromotion.Models.TaskModel;
import com.valrato.userpromotion.Models.UserModel;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.SpHelper;

import java.util.ArrayList;

public class RecyclerViewAdaptertwo extends RecyclerView.Adapter<RecyclerViewAdaptertwo.HolderTwo>{

    Context context;
    ArrayList<TaskModel> list;


    /**
     * Cached at construction, so changes to the stored user made later are not seen here.
     */
    UserModel usermodel;

    public RecyclerViewAdaptertwo(Context context, ArrayList<TaskModel> list) {
        this.context = context;
        this.list = list;
        usermodel = SpHelper.getUserData(context);
    }

    @NonNull
    @Override
    public RecyclerViewAdaptertwo.HolderTwo onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.newtaskraw, viewGroup, false);
        return new HolderTwo(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdaptertwo.HolderTwo holderTwo, int position) {
        final TaskModel taskModel = list.get(position);
        holderTwo.tv_taskname.setText(taskModel.getTaskname());
        holderTwo.tv_taskcount.setText(taskModel.getCount());
        holderTwo.tv_taskcountmain.setText(taskModel.getCount());
        holderTwo.tv_taskdes.setText(taskModel.getDescription());
        holderTwo.tv_tasktime.setText(taskModel.getDate());

        // Both branches set the visibility explicitly, so a recycled holder never keeps the
        // previous item's button state. getTask_t_id must not be null here, or the comparison
        // throws.
        if (taskModel.getTask_t_id().equalsIgnoreCase("0")){
            holderTwo.btn_go.setVisibility(View.GONE);
        }
        else {
            holderTwo.btn_go.setVisibility(View.VISIBLE);
        }

        holderTwo.btn_go.setOnClickListener(view -> {


            try {
                // Returns null when the package is not installed or has no launcher activity,
                // which sends control to the else branch.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.lookchup.mmtcs.lookchup.app");
                if (intent != null) {
                    // The app is installed: open it with the task details
                    intent.putExtra("User_id",usermodel.getId());
                    intent.putExtra("Task_id",taskModel.getId());
                    intent.putExtra("Task_Type",taskModel.getTask_t_id());
                    // Starts the target app in its own task, which also lets the launch work from
                    // a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Not installed: open its Play Store page
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lookchup.mmtcs.lookchup.app"));
                    context.startActivity(intent);
                }
            } catch (Exception e) {

            }

        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class HolderTwo extends RecyclerView.ViewHolder
    {
        TextView tv_taskname,tv_taskcount,tv_taskdes,tv_taskcountmain,tv_tasktime,tv_taskcountprogerss;
        CardView btn_go;
        public HolderTwo(@NonNull View itemView) {
            super(itemView);
            tv_tasktime = itemView.findViewById(R.id.tv_taskdate);
            tv_taskcountmain = itemView.findViewById(R.id.tv_taskcountmain);
            tv_taskcountprogerss = itemView.findViewById(R.id.tv_taskcountprogerss);
            tv_taskname = itemView.findViewById(R.id.tv_taskname);
            tv_taskcount = itemView.findViewById(R.id.tv_taskcount);
            tv_taskdes = itemView.findViewById(R.id.tv_taskdes);
            btn_go =itemView.findViewById(R.id.btn_go);
        }
    }
}
