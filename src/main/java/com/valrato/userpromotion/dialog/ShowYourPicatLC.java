/*
 * Shows a titleless, non-cancelable dialog that invites the user to enter a contest by email. The
 * HTML invitation text doubles as a button that opens an email chooser with the recipient, subject
 * and body filled in. Skip only closes the dialog, while don't-show-again first stores a flag
 * through SpHelper. A More/Less label expands and collapses the terms panel.
 */
package com.valrato.userpromotion.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.SpHelper;

public class ShowYourPicatLC extends Dialog {
    /**
     * HTML markup rendered by Html.fromHtml. The link's href is empty, so the tap handler on the
     * whole text view is what sends the email.
     */
    String linkText = "Lookchup brings a contest for all users.To became famous "
            + " on LookChup share your LC id(email/username/phone) and your picture at "+
            " <a href=''>info@promo.example</a> T&C apply";
    TextView tv_mytext, tv_readtc;
    TextView tv_skip;
    private LinearLayout tc;
    Context context;
    public ShowYourPicatLC(Context context) {
        super(context);
        this.context=context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showyourpicat_lc);
        // Back presses and outside taps won't close it, so one of its buttons must.
        setCancelable(false);


        tv_mytext = findViewById(R.id.tv_mytext);
        tc = findViewById(R.id.tc);
        tv_mytext.setText(Html.fromHtml(linkText));

        findViewById(R.id.tv_skip).setOnClickListener(view ->dismiss());

        findViewById(R.id.tv_dontshowagain).setOnClickListener(view -> {
            try {
                // An exception from storing the flag is swallowed, and dismiss is then skipped, so
                // the dialog stays open.
                SpHelper.set_dontshowagain(context,true);
                dismiss();
            }catch (Exception e){
            }
        });

        tv_readtc = findViewById(R.id.tv_readtc);
        tv_readtc.setText("More");
        tv_readtc.setOnClickListener(view -> {
            try {
            // Only GONE and VISIBLE are handled; if the panel is INVISIBLE, a tap changes nothing.
            if (tc.getVisibility()==View.GONE) {
                tv_readtc.setText("Less");
                tc.setVisibility(View.VISIBLE);
            } else if (tc.getVisibility()==View.VISIBLE) {
                tc.setVisibility(View.GONE);
                tv_readtc.setText("More");
            }
        }catch (Exception e){
            }});

        tv_mytext.setOnClickListener(v -> {
            String[] TO = {"info@promo.example"};
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            // setType clears the mailto data set just above, so the chooser lists any app that
            // accepts a text/plain send.
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "LookChup Contest");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "enter your id and attach picture");
            try {
                context.startActivity(Intent.createChooser(emailIntent, "Send Email"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "There is no email client installed.", Toast.LENGTH_SHORT).show();

            }
            // Runs whether or not an email app was found.
            dismiss();
        });

    }



}
