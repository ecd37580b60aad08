package com.valrato.userpromotion.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that types out each text it is given, one character at a time.
 */
public class TyperTextView extends TextView {

    private static final long CHAR_DELAY = 10;

    private CharSequence fullText = "";
    private BufferType bufferType = BufferType.NORMAL;
    private int shown;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            shown++;
            TyperTextView.super.setText(fullText.subSequence(0, shown), bufferType);
            if (shown < fullText.length()) {
                postDelayed(this, CHAR_DELAY);
            }
        }
    };

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's constructor sets its text before this class's fields exist.
        if (typer == null) {
            super.setText(text, type);
            return;
        }
        removeCallbacks(typer);
        fullText = text == null ? "" : text;
        bufferType = type;
        shown = 0;
        super.setText("", type);
        if (fullText.length() > 0) {
            postDelayed(typer, CHAR_DELAY);
        }
    }
}
