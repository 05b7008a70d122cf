/*
 * Reads a named asset fully into memory and decodes it as UTF-8 text. The stream is closed even
 * when reading fails.
 */
package app.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file of the app's assets.
 */
public class AssetUtils {
    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The whole byte buffer is decoded once, so a multi-byte character that spans two 8 KB
            // reads still decodes intact.
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
