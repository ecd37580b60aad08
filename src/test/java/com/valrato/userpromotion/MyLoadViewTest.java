/*
 * Draws a MyLoadView into an 800×200 bitmap with Robolectric's native graphics mode, which really
 * rasterises, and checks three points. The top-left pixel must have the alpha of colortransparent,
 * and the bottom-right corner must stay fully transparent (0). At least one pixel in the 380×100
 * block starting at x 20 must be pure white, which the test takes as drawn text.
 */
package com.valrato.userpromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.valrato.userpromotion.Utils.MyLoadView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyLoadViewTest {

    @Test
    public void drawsTheNewNotificationBanner() {
        MyLoadView view = new MyLoadView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(800, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        int banner = RuntimeEnvironment.getApplication().getColor(R.color.colortransparent);
        assertEquals(Color.alpha(banner), Color.alpha(bitmap.getPixel(2, 2)));
        assertEquals(0, bitmap.getPixel(790, 190));
        boolean white = false;
        for (int x = 20; x < 400 && !white; x++) {
            for (int y = 0; y < 100 && !white; y++) {
                white = bitmap.getPixel(x, y) == Color.WHITE;
            }
        }
        assertTrue("no text drawn", white);
    }
}
