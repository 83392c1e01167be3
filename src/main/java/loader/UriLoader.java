/*
 * Serves file, android.resource and content Uris by pairing a UriKey with a fetcher that a
 * DataFetcherFactory builds for the Uri. Each nested factory is both the ModelLoaderFactory and
 * the DataFetcherFactory: build hands the factory itself to a new UriLoader, so every fetcher
 * reads through that factory's ContentResolver. The three factories differ only in the data they
 * fetch: an AssetFileDescriptor, a ParcelFileDescriptor or an InputStream. None of them uses the
 * registry argument, and their teardown does nothing.
 */
package loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import fetcher.ContentResourceFetcher;
import fetcher.DataFetcher;
import fetcher.ParcelFetcher;
import fetcher.StreamFetcher;
import key.UriKey;
import options.Options;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("file", "android.resource", "content")));
    public final DataFetcherFactory<Data> factory;

    public UriLoader(DataFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
        // The key is built from the Uri alone; width, height and options reach neither the key nor
        // the fetcher factory, and each call makes a new fetcher.
        return new ModelLoader.LoadData<>(new UriKey(model), factory.buildFetcher(model));
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // A relative Uri has a null scheme and is rejected; matching is case-sensitive, so
        // "CONTENT" does not match.
        return SCHEMES.contains(model.getScheme());
    }

    /**
     * The step the loader delegates to, turning a Uri into a fetcher for one data type.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        /**
         * Every fetcher this factory builds shares this resolver, because build passes this same
         * instance to the loader.
         */
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelLoaderRegistry registry) {
            // Each build call makes a new loader, but all of them reuse this factory and its
            // resolver.
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new ContentResourceFetcher(contentResolver, uri, 0);
        }
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(ModelLoaderRegistry registry) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new ParcelFetcher(contentResolver, uri, 0);
        }
    }

    public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public InputStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry) {
            return new UriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new StreamFetcher(contentResolver, uri, 0);
        }
    }
}
