/*
 * Subclasses supply open. loadData calls it on the calling thread, reports exactly one of
 * onDataReady or onLoadFailed, and keeps the result so that cleanup can close it later. A null
 * from open is reported as a missing file.
 */
package fetcher;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local Uri through a ContentResolver and keeps the result until cleanup.
 */
public abstract class LocalUriFetcher<T extends Closeable> implements DataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    /**
     * Stays null until open returns a value, so cleanup does nothing before a successful load.
     */
    private T data;

    protected LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public void loadData(@NonNull DataCallback<? super T> callback) {
        try {
            data = open(contentResolver, uri);
            if (data == null) {
                throw new FileNotFoundException("ContentResolver returned null for " + uri);
            }
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        // Runs outside the try block, so an exception thrown by the callback is not reported as a
        // load failure.
        callback.onDataReady(data);
    }

    @Override
    public void cleanup() {
        // Skips closing when no value has been opened.
        if (data != null) {
            try {
                data.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    protected abstract T open(ContentResolver contentResolver, Uri uri) throws FileNotFoundException;
}
