package app.dorvefen

/** Maps a list index to the value that [keyFunction] gives for the item at that index. */
class IndexedItemKeyLookup(private val keyFunction: ((Any?) -> Any?),
                           private val items: List<Pair<Int, Long>>) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return keyFunction(item)
    }

}
