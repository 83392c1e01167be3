/*
 * Collection of TypedItem, tagged with Kotlin's KMappedMarker, that adds a lookup by index whose
 * result may be null.
 */
package text;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

import org.jetbrains.annotations.Nullable;

public interface TypedList extends Collection<TypedItem>, KMappedMarker {
   @Nullable
   TypedItem get(int index);
}
