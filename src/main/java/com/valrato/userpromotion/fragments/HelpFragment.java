/*
 * Shows a help screen of five numbered questions and answers, in Hindi first, with a label that
 * switches the body between the Hindi and English strings. The label's own text holds the state:
 * its current wording decides which language is shown next, so label and body always change
 * together. Tapping the card pops the top back-stack entry, going back to whatever screen added
 * this fragment. On resume it sets the title and hides the keyboard.
 */
package com.valrato.userpromotion.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.TyperTextView;
import com.valrato.userpromotion.Utils.Ulit_S;

public class HelpFragment extends Fragment {

    /**
     * Tapping this card closes the help screen by popping the back stack.
     */
    CardView card;
    /**
     * Body text view that receives whichever language string is currently selected.
     */
    TyperTextView tv_help;
    TextView tv_change;

    private Animation animZoomIn;

    /**
     * Hindi help text with five numbered entries. It is the text shown whenever the view is
     * created, because onCreateView sets it every time.
     */
    String hindi = "   1. पासवर्ड भूल जाना? \n" +
            ">> फॉरगॉट पासवर्ड पर क्लिक करें, फिर अपना ई-मेल आईडी दर्ज करें, और Ok पर क्लिक करें, आपका पासवर्ड ई-मेल आईडी पर भेज दिया जाएगा।\n" +
            "\n" +
            "    2. अपना पासवर्ड कैसे बदलें?\n" +
            ">> मेनू बटन में जाएं और फिर सेटिंग पर क्लिक करें और फिर अपना वर्तमान पासवर्ड दर्ज करें, और अपना नया पासवर्ड दर्ज करें, फिर अपने नए पासवर्ड की पुष्टि करें और सेव पर क्लिक करें।\n" +
            "\n" +
            "\n" +
            "    3. ऐप्स डाउनलोड करते है लेकिन गिनती नहीं बढ़ती?\n" +
            ">> प्रोमोप्लेक्स ऐप डाउनलोड करते समय, रेफ़रल कोड को सही तरीके से दर्ज करें\n" +
            "\n" +
            "    4. प्रोमो ऐप में प्रोमोप्लेक्स को कैसे साझा करें ?\n" +
            ">> प्रोमो ऐप को ओपन करें फिर शेयर बटन पर क्लिक करें और सोशल मीडिया के साथ साझा करें।\n" +
            "\n" +
            "    5. प्रोफाइल कैसे संपादित करें ?\n" +
            ">> मेनू बटन पर जाएं और सूची से संपादन विकल्प चुनें और फिर अपनी प्रोफ़ाइल बदलें\n";


    /**
     * English help text with the same five numbered entries, shown only after the label is tapped.
     */
    String english = "\n" +
            "    1. Forgot Password?\n" +
            ">> Click on forgot password then enter your e-mail id and click on ok, your password will be sent on e-mail id.\n" +
            "\n" +
            "    2. How to change your password?\n" +
            ">> Go to menu button then click on setting then enter your current password and enter your new password then confirm your new password and click on save.\n" +
            "\n" +
            "    3. Downloads apps but count not increased?\n" +
            ">> While Downloading Promoplex app, enter the referral code properly.\n" +
            "\n" +
            "    4. How to share Promoplex in promo app?\n" +
            ">> Open promo app and click on share button and share with social media.\n" +
            "\n" +
            "    5. How to edit profile?\n" +
            ">> Go to menu button and choose Edit option from the list and change your profile.\n" +
            "\n";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        card = view.findViewById(R.id.card);
        tv_help = view.findViewById(R.id.tv_help);
        tv_change = view.findViewById(R.id.tv_change);

        animZoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_scaleanim);
        // Label and body are reset to Hindi on every view creation, so a language picked earlier
        // is not kept when the view is rebuilt, for example on return from the back stack.
        tv_change.setText("change to english");
        tv_help.setText(hindi);
        tv_change.setOnClickListener(v -> {
            // The branch depends on the exact label wording, matched without regard to case. A
            // label reading "change to english" switches to English and sets the Hindi label; any
            // other label switches back. The strings here and on the label-setting lines must stay
            // identical.
            if (tv_change.getText().toString().equalsIgnoreCase("change to english")) {
                tv_change.setText("हिंदी में बदले");
                tv_help.setText(english);
            } else {
                tv_change.setText("change to english");
                tv_help.setText(hindi);
            }
        });

        card.setOnClickListener(v -> {
            try {
                // Pops only when at least one entry exists; with zero entries a tap on the card
                // does nothing. The immediate pop runs synchronously rather than being queued.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                }
            } catch (Exception e) {
            }
        });
        return view;
    }

    private void RunAnimation() {
        Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.tv_scaleanim);
        a.reset();
        tv_help.clearAnimation();
        tv_help.startAnimation(a);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If setting the title throws, the keyboard-hiding call after it is skipped as well, since
        // both share one try block.
        try {
            getActivity().getActionBar().setTitle("Help");
            Ulit_S.hideKeyboard(getActivity());
        } catch (Exception e) {
        }
    }
}
