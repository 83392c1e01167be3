/*
 * Builds a ModelLoader and is given the registry so it can fetch other loaders.
 */
package loader;

import androidx.annotation.NonNull;

public interface ModelLoaderFactory<T, Y> {
    @NonNull
    ModelLoader<T, Y> build(@NonNull ModelLoaderRegistry registry);

    void teardown();
}
