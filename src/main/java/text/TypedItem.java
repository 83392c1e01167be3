package text;

/**
 * The element type of TypedList.
 */
public interface TypedItem {
}
