/*
 * A typed question and its answer are appended to one list that backs the ListView through
 * ChatAdapter. Each send looks the question up synchronously in the LocalDataBase singleton, so no
 * network call is involved. The answer appears in the same step as the question.
 */
package com.valrato.userpromotion.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.valrato.userpromotion.Models.Chat_model;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.adapter.ChatAdapter;
import com.valrato.userpromotion.db.LocalDataBase;

import java.util.ArrayList;

/**
 * Chat with the assistant: each question is answered from the local database.
 */
public class ChatActivity extends Activity {

    /**
     * The activity owns this list and shares it with the adapter. Rows are only appended, so
     * notifyDataSetChanged must follow every change for the ListView to see it.
     */
    private final ArrayList<Chat_model> list = new ArrayList<>();
    private ChatAdapter adapter;
    EditText et_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setTitle("Assistant");
        et_msg = findViewById(R.id.et_msg);
        ListView lv_chat = findViewById(R.id.lv_chat);
        adapter = new ChatAdapter(this, list);
        lv_chat.setAdapter(adapter);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    private void send() {
        String question = et_msg.getText().toString().trim();
        if (question.isEmpty()) {
            return;
        }
        Chat_model asked = new Chat_model();
        asked.setMsg(question);
        asked.setTo_separate(1);
        list.add(asked);

        // An answer row is added even when nothing matches: for "weather", getData returns a model
        // whose message is null. That means each non-empty send adds exactly two rows.
        list.add(LocalDataBase.getInstanstance().getData(question));
        adapter.notifyDataSetChanged();
        et_msg.setText("");
    }
}
