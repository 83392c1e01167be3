package loader;

/**
 * A URL string used as a model. Two models are equal when their strings are equal.
 */
public final class UrlModel {
    private final String url;

    public UrlModel(String url) {
        this.url = url;
    }

    public String toStringUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlModel && url.equals(((UrlModel) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
