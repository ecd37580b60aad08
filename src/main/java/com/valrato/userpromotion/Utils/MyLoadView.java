/*
 * Custom view that paints a fixed "New Notification" label in white over a filled rectangle in the
 * colortransparent color, with the box sized once in the constructor.
 */
package com.valrato.userpromotion.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.valrato.userpromotion.R;

public class MyLoadView extends View {
    private Paint mTextPaint = new Paint();
     private Paint mBackgroundPaint;
    float w,h;

    public MyLoadView(Context context) {
        super(context);

        mTextPaint.setTextSize(50);
        mTextPaint.setColor(Color.WHITE);

        mBackgroundPaint=new Paint();
        mBackgroundPaint.setColor(getResources().getColor(R.color.colortransparent));
        mBackgroundPaint.setStyle(Paint.Style.FILL);


        // Width is the text width plus 40, which leaves 20 px on each side; height uses the width
        // of "N" plus 40. If the label measured 300 px, the box would be 340 wide.
        w = mTextPaint.measureText( "New Notification")+40;
        h = mTextPaint.measureText("N")+40;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Drawn at the top-left from the stored w and h; onMeasure leaves sizing to View, so the
        // view's own bounds do not follow this box.
        canvas.drawRect(0,0,w, h, mBackgroundPaint);
        canvas. drawText("New Notification",20, h-20, mTextPaint);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
