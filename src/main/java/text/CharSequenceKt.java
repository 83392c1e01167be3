/*
 * Applies a function to the char at an index; charAt rejects indices outside the sequence.
 */
package text;

import kotlin.jvm.functions.Function1;

public final class CharSequenceKt {
   public static Object mapChar(CharSequence chars, int index, Function1 operation) {
      return operation.invoke(chars.charAt(index));
   }
}
