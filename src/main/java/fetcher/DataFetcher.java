/*
 * A loader for values of type T that reports through DataCallback.
 */
package fetcher;

import androidx.annotation.NonNull;

public interface DataFetcher<T> {
    /**
     * The ? super T bound lets a callback for a supertype receive the value.
     */
    void loadData(@NonNull DataCallback<? super T> callback);

    /**
     * Releases whatever loadData opened.
     */
    void cleanup();

    interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(@NonNull Exception e);
    }
}
