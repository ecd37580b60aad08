/*
 * Binds a list of notifications to a RecyclerView. onCreateViewHolder inflates a row and caches
 * its three text views in a NotificationHolder, and onBindViewHolder copies the sender type,
 * message text and creation date of the item at that position into them. The item count is read
 * from the list the caller passed in, which the adapter holds as the same object.
 */
package com.valrato.userpromotion.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrato.userpromotion.Models.NotificationList;
import com.valrato.userpromotion.R;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder>
{

    Context context;
    ArrayList<NotificationList> list = new ArrayList<>();

    public NotificationAdapter(Context context, ArrayList<NotificationList> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public NotificationAdapter.NotificationHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.notificationraw, viewGroup, false);

        return new NotificationHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapter.NotificationHolder holder, int position) {
        // All three fields are overwritten on every bind, so a recycled holder never keeps text
        // from an earlier item.
        NotificationList notification = list.get(position);
        holder.tv_from.setText(notification.getSender_type());
        holder.tv_text.setText(notification.getMsg_txt());
        holder.tv_time.setText(notification.getCreate_date());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not repeat findViewById.
     */
    class NotificationHolder extends RecyclerView.ViewHolder
    {

        TextView tv_time,tv_text,tv_from;


        public NotificationHolder(@NonNull View itemView) {
            super(itemView);
            tv_from = itemView.findViewById(R.id.tv_from);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
