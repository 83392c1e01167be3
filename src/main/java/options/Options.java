/*
 * A field-less options holder that is passed to ModelLoader.buildLoadData.
 */
package options;

public final class Options {
    public Options() {
    }
}
