/*
 * Loads a remote image on a new thread through BitmapUtil, crops it to a circle and posts it to an
 * ImageView so it is set on the main thread.
 */
package com.ixnetia.hjyGameSs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.widget.ImageView;

public class ImageUtils {
    /**
     * Loads the image at url in the background and shows it cut to a circle. An empty url or
     * "null" leaves the view as it is.
     */
    public static void loadCirclePic(Context context, final String url, final ImageView imageView) {
        if (url == null || url.isEmpty() || "null".equals(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapUtil.returnBitMap(url);
                // A failed download leaves the view unchanged.
                if (bitmap == null) {
                    return;
                }
                final Bitmap circle = circle(bitmap);
                // Views may be touched only on the main thread, so the result is posted to the
                // view.
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(circle);
                    }
                });
            }
        }).start();
    }

    private static Bitmap circle(Bitmap source) {
        // The shorter side sets the diameter; example: a 200x120 image gives a 120x120 bitmap with
        // a circle of radius 60, taken from the image's top-left 120x120 square.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader starts at the source's origin, so the circle covers only source pixels and
        // the clamped edges never show.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
