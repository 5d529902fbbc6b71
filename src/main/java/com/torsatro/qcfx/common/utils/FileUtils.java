/*
 * Reads an Android app asset as UTF-8 text and can parse that text as a JSON object; the caller's
 * Context supplies the assets.
 */
package com.torsatro.qcfx.common.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    private FileUtils() {
    }

    /** The asset's text. */
    public static String readAsset(Context context, String name) throws IOException {
        // try-with-resources closes the asset stream even when a read throws, and the IOException
        // still reaches the caller.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop copies each chunk until read stops returning bytes at the end of the
            // stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all the bytes are gathered, keeps a multi-byte character from
            // being split across buffer boundaries.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The asset parsed as a JSON object. */
    public static JSONObject readAssetAsJson(Context context, String name) throws IOException, JSONException {
        return new JSONObject(readAsset(context, name));
    }
}
