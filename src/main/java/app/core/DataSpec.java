package app.core;

import android.net.Uri;

/**
 * Where data is read from or written to: a URI.
 */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
