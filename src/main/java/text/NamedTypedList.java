/*
 * Adds a lookup by string to TypedList; its result may be null.
 */
package text;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SinceKotlin(
   version = "1.1"
)
public interface NamedTypedList extends TypedList {
   @Nullable
   TypedItem get(@NotNull String str);
}
