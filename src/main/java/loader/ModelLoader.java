package loader;

import androidx.annotation.NonNull;

import fetcher.DataFetcher;
import options.Options;

/**
 * Turns a model into a key and a fetcher for data of type Data.
 */
public interface ModelLoader<Model, Data> {
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean handles(@NonNull Model model);

    /**
     * The key identifies the source of the data; equal keys mean the same data.
     */
    class LoadData<Data> {
        public final Object sourceKey;
        public final DataFetcher<Data> fetcher;

        public LoadData(@NonNull Object sourceKey, @NonNull DataFetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
