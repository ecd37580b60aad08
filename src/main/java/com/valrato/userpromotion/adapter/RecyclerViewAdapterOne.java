/*
 * Lists promotable apps, each with an icon, a title and two actions that turn the app's link into
 * a referral link. The center and user IDs are read from SpHelper once, when the adapter is built,
 * and are appended to every link. The share card sends the referral message through an ACTION_SEND
 * intent. The get-link card shows a dialog whose copy button puts that same message on the
 * clipboard.
 */
package com.valrato.userpromotion.adapter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valrato.userpromotion.Models.AppList;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.SpHelper;

import java.util.ArrayList;

public class RecyclerViewAdapterOne extends RecyclerView.Adapter<RecyclerViewAdapterOne.HolderOne> {

  private   Context context;
  private  ArrayList<AppList> list;


  /**
   * Both IDs come from the user data saved at construction time and are not re-read later.
   */
  private String centerId,userId;
  public RecyclerViewAdapterOne(Context context, ArrayList<AppList> list) {
        this.context = context;
        this.list = list;

      centerId = SpHelper.getUserData(context).getCenter_id();
      userId = SpHelper.getUserData(context).getId();

    }

    @NonNull
    @Override
    public RecyclerViewAdapterOne.HolderOne onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.applistraw,viewGroup,false);

        return new HolderOne(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterOne.HolderOne holderOne,final int i) {

      AppList appList = list.get(i);
      holderOne.tv_appname.setText(appList.iconTitle);


      try {

          // Glide loads the icon asynchronously; the primary colour fills the image while it loads
          // and if the load fails.
          Glide.with(context).load(appList.getIconPath())
                  .apply(new RequestOptions().error(R.color.colorPrimary).placeholder(R.color.colorPrimary))
                  .into(holderOne.iv_icon);

      }catch (Exception ex){
          ex.printStackTrace();
      }

      holderOne.sharelink.setOnClickListener(view -> {
            // The referrer value is URL-encoded, so '=' and '&' become %3D and %26 and stay inside
            // one referrer parameter. With centerId 7 and userId 42 the suffix is
            // &referrer=utm_source%3D7%26utm_medium%3D42. The leading & assumes the icon link
            // already has a query string.
            shareLink(list.get(i).getIconLink() + "&referrer=utm_source%3D"+centerId+"%26utm_medium%3D"+userId);
      });

      holderOne.getlink.setOnClickListener(v -> {
          // Builds the same referral link as the share action, but shows it in a dialog instead of
          // sending it.
          showDialog(list.get(i).getIconLink() + "&referrer=utm_source%3D"+centerId+"%26utm_medium%3D"+userId);
      });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HolderOne extends RecyclerView.ViewHolder
    {

        LinearLayout ll_root;
        TextView tv_appname;
        ImageView iv_icon;
        CardView sharelink,getlink;

        HolderOne(@NonNull View itemView) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            iv_icon = itemView.findViewById(R.id.iv_applogo);
            tv_appname = itemView.findViewById(R.id.tv_appname);
            sharelink = itemView.findViewById(R.id.card_sharelink);
            getlink = itemView.findViewById(R.id.card_getlink);
        }
    }

    /**
     * Shows the referral message with a Copy Link button and a Cancel button; each button closes
     * the dialog after acting.
     */
    private void showDialog(String link){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Your Link ");
        // The referral ID shown to the user is userId with the fixed LRCX prefix.
        builder.setMessage("referral ID :  LRCX"+ userId +"\nClick on the link to download Lookchup Application and hurry up to avail all new features of Application...\n" +
                "लुकचुप एप्लिकेशन डाउनलोड करने के लिए लिंक पर क्लिक करें और एप्लिकेशन के नये फीचर्स का लाभ उठायें ।\n" +
                link);
        builder.setNegativeButton("Copy Link", (dialog, which) -> {


            // The clipboard gets the whole message, not only the link, so pasted text matches what
            // the dialog showed.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text","referral ID :  LRCX"+ userId +"\nClick on the link to download Lookchup Application and hurry up to avail all new features of Application...\n" +
                    "लुकचुप एप्लिकेशन डाउनलोड करने के लिए लिंक पर क्लिक करें और एप्लिकेशन के नये फीचर्स का लाभ उठायें ।\n" +
                    link);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(context,"Link Copied",Toast.LENGTH_SHORT).show();

            dialog.cancel();
        });

        builder.setPositiveButton("Cancel", (dialog, which) -> {
            dialog.cancel();

        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the message to any app that accepts plain text. The intent carries no
     * FLAG_ACTIVITY_NEW_TASK, so this relies on the context being one that can start activities
     * directly, such as an Activity.
     */
    private void shareLink(String link){
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "referral ID :  LRCX"+ userId +"\nClick on the link to download Lookchup Application and hurry up to avail all new features of Application...\n" +
                    "लुकचुप एप्लिकेशन डाउनलोड करने के लिए लिंक पर क्लिक करें और एप्लिकेशन के नये फीचर्स का लाभ उठायें ।\n" +
                    link);
            context.startActivity(share);
    }
}
