package loader;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one factory per (model class, data class) pair. Appending a second factory for the same
 * pair replaces the first. Classes are matched exactly, not by subtype.
 */
public class ModelLoaderRegistry {
    private final Map<List<Class<?>>, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public <Model, Data> void append(Class<Model> modelClass, Class<Data> dataClass,
            ModelLoaderFactory<Model, Data> factory) {
        factories.put(Arrays.<Class<?>>asList(modelClass, dataClass), factory);
    }

    /**
     * Builds a new loader from the registered factory on each call.
     */
    public <Model, Data> ModelLoader<Model, Data> getModelLoader(Class<Model> modelClass, Class<Data> dataClass) {
        @SuppressWarnings("unchecked")
        ModelLoaderFactory<Model, Data> factory = (ModelLoaderFactory<Model, Data>)
                factories.get(Arrays.<Class<?>>asList(modelClass, dataClass));
        if (factory == null) {
            throw new IllegalArgumentException("No ModelLoaderFactory registered for model class "
                    + modelClass.getName() + " and data class " + dataClass.getName());
        }
        return factory.build(this);
    }
}
