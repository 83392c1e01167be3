/*
 * Opens a local Uri for the LocalUriFetcher base as a ParcelFileDescriptor, read-only because of
 * the "r" mode; as the tests show, a missing file fails with FileNotFoundException.
 */
package fetcher;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

public class ParcelFetcher extends LocalUriFetcher<ParcelFileDescriptor> {
    public ParcelFetcher(ContentResolver contentResolver, Uri uri, int i) {
        super(contentResolver, uri);
    }

    @Override
    protected ParcelFileDescriptor open(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        return contentResolver.openFileDescriptor(uri, "r");
    }
}
