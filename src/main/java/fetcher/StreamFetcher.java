/*
 * Supplies LocalUriFetcher's open step as an InputStream from the ContentResolver; as the tests
 * show, a missing file fails with FileNotFoundException and cleanup closes the stream.
 */
package fetcher;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class StreamFetcher extends LocalUriFetcher<InputStream> {
    public StreamFetcher(ContentResolver contentResolver, Uri uri, int i) {
        super(contentResolver, uri);
    }

    @Override
    protected InputStream open(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        return contentResolver.openInputStream(uri);
    }
}
