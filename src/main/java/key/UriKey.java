package key;

import android.net.Uri;

/**
 * Identifies data by its Uri alone. Keys of equal Uris are equal.
 */
public final class UriKey {
    private final Uri uri;

    public UriKey(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriKey && uri.equals(((UriKey) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return "UriKey(" + uri + ")";
    }
}
