/*
 * Checks both Util transformations on a 30 x 10 red-green-blue bitmap, where only the green middle
 * square should survive. Native graphics mode makes Robolectric draw real pixels, so getPixel
 * reads what the canvas drew.
 */
package io.friendly.helper.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * 30 x 10: red, green and blue squares side by side.
     */
    private static Bitmap stripes() {
        Bitmap bitmap = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 10; y++) {
                // x / 10 picks the colour: columns 0-9 red, 10-19 green, 20-29 blue.
                bitmap.setPixel(x, y, colors[x / 10]);
            }
        }
        return bitmap;
    }

    @Test
    public void cropKeepsTheCentredSquare() {
        // A null pool suffices because neither transformation uses it.
        Bitmap square = new Util.CropTransformation(context).transform(null, stripes(), 10, 10);
        assertEquals(10, square.getWidth());
        assertEquals(10, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(9, 9));
    }

    @Test
    public void circleKeepsTheCentreAndClearsTheCorners() {
        Bitmap circle = new Util.CircleTransformation(context).transform(null, stripes(), 10, 10);
        assertEquals(10, circle.getWidth());
        assertEquals(10, circle.getHeight());
        assertEquals(Color.GREEN, circle.getPixel(5, 5));
        // (1, 5) lies 4 pixels from the centre, inside radius 5, while the corner (0, 0) is about
        // 7.1 away, outside it.
        assertEquals(Color.GREEN, circle.getPixel(1, 5));
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(9, 9));
    }
}
