/*
 * Opens a content Uri as an AssetFileDescriptor, and leaves the null check, the callbacks and the
 * closing to LocalUriFetcher.
 */
package fetcher;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;

public class ContentResourceFetcher extends LocalUriFetcher<AssetFileDescriptor> {
    public ContentResourceFetcher(ContentResolver contentResolver, Uri uri, int i) {
        super(contentResolver, uri);
    }

    @Override
    protected AssetFileDescriptor open(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        // A missing target throws FileNotFoundException, which loadData reports through
        // onLoadFailed.
        return contentResolver.openAssetFileDescriptor(uri, "r");
    }
}
