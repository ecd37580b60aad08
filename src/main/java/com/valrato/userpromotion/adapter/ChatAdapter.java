/*
 * Supplies chat rows to a list view: each getView call inflates a new row and puts the message
 * into one of its two text views, picked by the message's separator value. The row count follows
 * the list passed to the constructor, which the adapter keeps as the same object rather than a
 * copy.
 */
package com.valrato.userpromotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrato.userpromotion.Models.Chat_model;
import com.valrato.userpromotion.R;

import java.util.ArrayList;

public class ChatAdapter extends BaseAdapter {

    Context context;
    ArrayList<Chat_model> list = new ArrayList<>();

    LayoutInflater inflater;


    public ChatAdapter(Context context, ArrayList<Chat_model> list) {
        this.context = context;
        this.list = list;
        // The inflater is fetched once here and reused for every row that getView builds.
        inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        View row = inflater.inflate(R.layout.chat_raw,parent,false);
        TextView one = row.findViewById(R.id.tv_one);
        TextView two = row.findViewById(R.id.tv_two);

        Chat_model chat_model = list.get(position);

        // A value of 0 puts the text in tv_two and hides tv_one; any other value does the reverse,
        // so each row shows exactly one of the two views.
        if (chat_model.getTo_separate() == 0){
            try {
                two.setText(chat_model.getMsg());
                two.setVisibility(View.VISIBLE);
                one.setVisibility(View.GONE);
            }
            catch (Exception e){

            }
        }
        else {
            one.setText(chat_model.getMsg());
            one.setVisibility(View.VISIBLE);
            two.setVisibility(View.GONE);


        }

        return row;
    }

}
