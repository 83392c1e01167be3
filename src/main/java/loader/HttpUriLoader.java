/*
 * Adapts http and https Uris to a loader keyed on UrlModel, wrapping each Uri's string form and
 * forwarding size and options unchanged. The nested factory builds this adapter around the
 * UrlModel-to-InputStream loader that the registry returns.
 */
package loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import options.Options;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    public static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));
    public final ModelLoader<UrlModel, Data> loader;

    public HttpUriLoader(ModelLoader<UrlModel, Data> loader) {
        this.loader = loader;
    }

    @Override
    public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height, @NonNull Options options) {
        // The Uri's full string, query and fragment included, becomes the model.
        UrlModel url = new UrlModel(model.toString());
        return loader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri model) {
        // A relative Uri has a null scheme, and contains then gives false; matching is exact and
        // case-sensitive, so "HTTP" is rejected.
        return SCHEMES.contains(model.getScheme());
    }

    public static class HttpStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
        public HttpStreamFactory() {
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry registry) {
            return new HttpUriLoader<>(registry.getModelLoader(UrlModel.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        public HttpStreamFactory(int i) {
        }
    }
}
