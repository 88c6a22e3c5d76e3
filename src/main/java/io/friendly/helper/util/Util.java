/*
 * Helpers for notification text and avatars. toInboxLines turns parsed titles or names into
 * inbox-style lines. Two Glide bitmap transformations cut a picture to its centred square, one
 * keeping the square and one a circle inside it. Both take their size from the source alone and
 * leave the requested size and the bitmap pool aside, so the output is always min(width, height)
 * pixels on a side.
 */
package io.friendly.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * One inbox line per message, trimmed: the parser leaves a space where it cut out the time. A
     * request without a name (null) gets no line.
     */
    public static List<String> toInboxLines(List<String> messages) {
        List<String> lines = new ArrayList<>();
        for (String message : messages) {
            // Example: "Item 1700 " becomes "Item 1700"; an empty list gives an empty list.
            if (message != null) lines.add(message.trim());
        }
        return lines;
    }

    /**
     * Crops the centred square of the picture.
     */
    public static class CropTransformation extends BitmapTransformation {

        public CropTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // For a 30 x 10 source, size is 10 and the offsets are (30-10)/2 = 10 and 0, giving
            // columns 10 to 19 at full height. An odd difference rounds down, leaving the extra
            // pixel on the right or bottom.
            return Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2,
                    (toTransform.getHeight() - size) / 2, size, size);
        }

        @Override
        public String getId() {
            // Glide keys cached results by this id; the class name is enough because the
            // transformation has no settings.
            return getClass().getName();
        }
    }

    /**
     * Keeps the circle inside the centred square of the picture; the outside is transparent.
     */
    public static class CircleTransformation extends BitmapTransformation {

        public CircleTransformation(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // A new ARGB_8888 bitmap starts fully transparent, so everything the circle does not
            // cover stays transparent.
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

            BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
            Canvas canvas = new Canvas(circle);
            // Shifts drawing so the centred square of the source lands at the origin. For 30 x 10
            // the shift is (-10, 0), and the circle centred at (15, 5) in source coordinates ends
            // up at (5, 5) with radius 5.
            canvas.translate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(shader);
            float radius = size / 2f;
            canvas.drawCircle(toTransform.getWidth() / 2f, toTransform.getHeight() / 2f, radius, paint);
            return circle;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
