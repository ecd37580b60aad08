/*
 * Shows a chat contact screen where tapping the contact card opens ChatActivity and tapping the
 * undo card pops the host's back stack if it has an entry. On resume it sets the action bar title
 * and hides the keyboard.
 */
package com.valrato.userpromotion.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.Ulit_S;
import com.valrato.userpromotion.activities.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatContactListFragment extends Fragment {

    CircleImageView civ_dp;
    CardView card,card_undo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_contact_list, container, false);

        civ_dp = view.findViewById(R.id.civ_dp);
        card=view.findViewById(R.id.card);
        card_undo=view.findViewById(R.id.card_undo);

        card.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(),ChatActivity.class));
        });
        // Pops immediately only when the back stack holds entries; if getActivity returns null the
        // exception is caught and nothing happens.
        card_undo.setOnClickListener(view12 -> {
            try {
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            } catch (Exception e) {

            }
        });



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // getActionBar is the framework action bar; if it returns null the exception is caught
            // and hideKeyboard is skipped too, since both calls share one try.
            getActivity().getActionBar().setTitle("Chat");
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {

        }
    }
}
