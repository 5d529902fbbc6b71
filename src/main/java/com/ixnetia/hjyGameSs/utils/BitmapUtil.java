/*
 * Downloads an image over HttpURLConnection and decodes it to a Bitmap, logging and returning null
 * on any failure.
 */
package com.ixnetia.hjyGameSs.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    /** Fetches and decodes the image at url; null when it cannot. Blocks: call off the main thread. */
    public static Bitmap returnBitMap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits keep a stalled server from holding the caller's
            // thread without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the bytes are not an image; the connection is
                // closed in finally either way.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            KLog.e("BitmapUtil", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
