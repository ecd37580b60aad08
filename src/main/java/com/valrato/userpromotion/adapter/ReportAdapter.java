/*
 * Shows task progress rows, each with a task name, completion date, target, completed count and a
 * progress bar scaled to the target. getView inflates a new row on every call and fills it from
 * the report at that position. The labels always show the raw strings. The bar is updated only
 * when both the target and the completed count parse as integers.
 */
package com.valrato.userpromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrato.userpromotion.Models.User_Progress_Report;
import com.valrato.userpromotion.R;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    Context context;
    ArrayList<User_Progress_Report> list;

    LayoutInflater inflater;

    public ReportAdapter(Context context, ArrayList<User_Progress_Report> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newview = inflater.inflate(R.layout.reportraw,parent,false);

        TextView name = newview.findViewById(R.id.tv_taskname);
        TextView progress = newview.findViewById(R.id.tv_taskprogress);
        TextView limit = newview.findViewById(R.id.tv_tasklimit);
        TextView date = newview.findViewById(R.id.tv_taskdate);

        ProgressBar progressBar = newview.findViewById(R.id.bar);

        User_Progress_Report p = list.get(position);

        name.setText(p.getTask_name());
        date.setText(p.getComplete_task_date());
        // Uses the raw strings, so the labels still show text even when the numbers below fail to
        // parse.
        limit.setText("Your Target: "+p.getTask_limit());
        progress.setText("Your Progress: "+p.getUser_complete_task());

        try {
            // The target becomes the bar's max and the completed count its progress: target "10"
            // and done "4" fill four tenths of the bar, and done "12" shows a full bar because
            // ProgressBar clamps progress to max. A null or non-numeric value throws
            // NumberFormatException, and the bar keeps its layout defaults.
            int limits = Integer.parseInt(p.getTask_limit());
            int progresss = Integer.parseInt(p.getUser_complete_task());
            progressBar.setMax(limits);
            progressBar.setProgress(progresss);
        }
        catch (Exception e){

        }


        return newview;
    }
}
